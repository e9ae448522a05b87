package welsara;

import net.md_5.bungee.api.event.ServerConnectEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The server lock that PunishmentNotifier holds (its pendingTask): the server (scope) that players without the bypass
// permission may not join, and the lock's message. A lock without a message, or a cancelled one, is not in force.
final class Settings {
    private final LitePlugin owner;
    @Nullable
    private final CharSequence message;
    private final String serverName;
    private final boolean announce;
    private volatile boolean cancelled;

    Settings(@NotNull LitePlugin owner, @Nullable CharSequence message, @NotNull String serverName, boolean announce) {
        this.owner = owner;
        this.message = message;
        this.serverName = serverName;
        this.announce = announce;
    }

    // The lock in force, or null.
    @Nullable
    static Settings active(@Nullable Settings lock) {
        return lock == null || lock.cancelled || lock.message == null ? null : lock;
    }

    void start() {
        if (announce) {
            PunishmentNotifier notifier = (PunishmentNotifier) owner.getComponent(PunishmentNotifier.class);
            notifier.broadcast(message == null ? "Server lock lifted: " + serverName : "Server locked: " + serverName + ": " + message, null);
        }
    }

    void cancel() {
        cancelled = true;
    }

    @Nullable
    CharSequence getMessage() {
        return message;
    }

    @Nullable
    CharSequence getDisplayName() {
        return message;
    }

    String getServerName() {
        return serverName;
    }

    // The storage module, whose name is this server's own scope: a lock on it closes every server.
    ErrorHandler getParent() {
        return (ErrorHandler) owner.getComponent(ErrorHandler.class);
    }

    LitePlugin getOwner() {
        return owner;
    }

    // Refuses the connection; mask bit 1: the bridge's default message, bit 2: disconnect (default) a player who is on no server.
    static void deny(Settings lock, @NotNull ServerConnectEvent event, @Nullable String message, boolean disconnect, int mask, Object marker) {
        if ((mask & 4) != 0) {
            disconnect = true;
        }
        ProxyBridge.denyAccess$default(ProxyBridge.INSTANCE, event, message, null, disconnect, (mask & 2) | 4, null);
    }
}
