package welsara;

import org.jetbrains.annotations.NotNull;

// The module that lists the players online, where the host gives them through a provider (Bukkit).
abstract class PlayerProvider extends TaskProvider {
    protected PlayerProvider(@NotNull LitePlugin plugin) {
        super(plugin);
    }

    public abstract Sender[] toPlayerUsers();

    @Override
    public Sender[] getPlayers() {
        return toPlayerUsers();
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
