package welsara;

import org.jetbrains.annotations.NotNull;

// A module whose start and stop are its enable and disable.
abstract class PluginModule extends Startable {
    protected PluginModule(@NotNull LitePlugin plugin) {
        super(plugin);
    }

    public void enable() {
    }

    public void disable() {
    }

    @Override
    public void start() {
        enable();
    }

    @Override
    public void stop() {
        disable();
    }
}
