package welsara;

import org.jetbrains.annotations.NotNull;

// The running plugin, for code that has no reference to it; PluginBase sets it on enable.
final class Services {
    static final Services INSTANCE = new Services();

    private static volatile LitePlugin plugin;

    @NotNull
    LitePlugin getPlugin() {
        return plugin;
    }

    void update(@NotNull LitePlugin plugin) {
        Services.plugin = plugin;
    }
}
