package welsara;

import org.jetbrains.annotations.NotNull;

// The module that lists the players online on this host.
abstract class TaskProvider extends Startable {
    protected TaskProvider(@NotNull LitePlugin plugin) {
        super(plugin);
    }

    public abstract Sender[] getPlayers();

    public abstract int getPlayerCount();

    public Sender[] getSenders() {
        return getPlayers();
    }

    public int getTaskCount() {
        return getPlayerCount();
    }
}
