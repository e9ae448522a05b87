package welsara;

import net.md_5.bungee.api.event.ServerConnectEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The server lock that PunishmentNotifier holds (its lock): the server (scope) that players without the bypass
// permission may not join, and the lock's message.
final class ServerLock {
    private final LitePlugin owner;
    @Nullable
    private final CharSequence message;
    private final String serverName;
    private final boolean announce;

    ServerLock(@NotNull LitePlugin owner, @Nullable CharSequence message, @NotNull String serverName, boolean announce) {
        this.owner = owner;
        this.message = message;
        this.serverName = serverName;
        this.announce = announce;
    }

    // A lock with a message is put in force (the notifier's activeLock); one without lifts the lock.
    void start() {
        PunishmentNotifier notifier = (PunishmentNotifier) owner.getComponent(PunishmentNotifier.class);
        notifier.activeLock = message == null ? null : this;
        if (announce) {
            notifier.broadcast(message == null ? "Server lock lifted: " + serverName : "Server locked: " + serverName + ": " + message, null);
        }
    }

    void cancel() {
        PunishmentNotifier notifier = (PunishmentNotifier) owner.getComponent(PunishmentNotifier.class);
        if (notifier.activeLock == this) {
            notifier.activeLock = null;
        }
    }

    @Nullable
    CharSequence getMessage() {
        return message;
    }

    String getServerName() {
        return serverName;
    }

    // The storage module, whose name is this server's own scope: a lock on it closes every server.
    ErrorHandler getStorage() {
        return (ErrorHandler) owner.getComponent(ErrorHandler.class);
    }

    LitePlugin getOwner() {
        return owner;
    }

    // Refuses the connection; mask bit 1: the bridge's default message, bit 2: disconnect (default) a player who is on no server.
    static void deny(ServerLock lock, @NotNull ServerConnectEvent event, @Nullable String message, boolean disconnect, int mask, Object marker) {
        if ((mask & 4) != 0) {
            disconnect = true;
        }
        ProxyBridge.denyAccess$default(ProxyBridge.INSTANCE, event, message, null, disconnect, (mask & 2) | 4, null);
    }
}
