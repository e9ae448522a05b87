package welsara;

import org.jetbrains.annotations.NotNull;

// The running plugin, for code that has no reference to it; PluginBase sets it on enable.
class Services {
    static final Services INSTANCE = new Services();
    static final Services instance = INSTANCE;

    private static volatile LitePlugin plugin;

    @NotNull
    LitePlugin getPlugin() {
        return plugin;
    }

    @NotNull
    LitePlugin current() {
        return plugin;
    }

    @NotNull
    LitePlugin getInjector() {
        return plugin;
    }

    @NotNull
    LitePlugin getProvider() {
        return plugin;
    }

    void update(@NotNull LitePlugin plugin) {
        Services.plugin = plugin;
    }
}
