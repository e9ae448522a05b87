package welsara;

import org.jetbrains.annotations.NotNull;

// A module of the running plugin: created with the plugin by ModuleLoader, started on enable and stopped on disable.
abstract class Startable implements Readiness {
    @NotNull
    protected final LitePlugin plugin;

    protected Startable(@NotNull LitePlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
