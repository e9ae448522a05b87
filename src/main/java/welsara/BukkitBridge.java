package welsara;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// What the plugin asks of the Bukkit server (platform 0), as ProxyBridge does for BungeeCord.
final class BukkitBridge {
    protected static final BukkitBridge INSTANCE = new BukkitBridge();
    protected static final BukkitBridge instance = INSTANCE;

    private BukkitBridge() {
    }

    public final BukkitPlugin getPlugin(@NotNull LitePlugin litePlugin) {
        return (BukkitPlugin) litePlugin;
    }

    public final boolean isPrimaryThread() {
        return Bukkit.isPrimaryThread();
    }

    // Storage and the API refuse to block the server's main thread.
    public final boolean isActive() {
        return isPrimaryThread();
    }

    public final boolean isAvailable() {
        return isPrimaryThread();
    }

    public final Future submit(@NotNull Callable task) {
        return Bukkit.getScheduler().callSyncMethod(getPlugin(Services.INSTANCE.getPlugin()), task);
    }

    // The text of a chat or command event: what the mute and chat checks look at.
    public final String lookup(@NotNull Object event) {
        if (event instanceof AsyncPlayerChatEvent) {
            return ((AsyncPlayerChatEvent) event).getMessage();
        }
        if (event instanceof PlayerCommandPreprocessEvent) {
            return ((PlayerCommandPreprocessEvent) event).getMessage();
        }
        throw new IllegalArgumentException(event.getClass().getName());
    }

    // Name, uuid and address of a player who logs in.
    public final CompositeKey getLoginData(@NotNull Object event, @Nullable Object lookupMode) {
        if (event instanceof AsyncPlayerPreLoginEvent) {
            AsyncPlayerPreLoginEvent login = (AsyncPlayerPreLoginEvent) event;
            return new CompositeKey(login.getName(), login.getUniqueId().toString(), login.getAddress().getHostAddress());
        }
        throw new IllegalArgumentException(event.getClass().getName());
    }

    // Stops what the event would do: cancels it, replaces the text of a chat or command, refuses a login with the message.
    public final void denyAccess(@NotNull Object event, @NotNull CharSequence message, @Nullable String replacement, boolean closeSocket, @NotNull String prefix) {
        if (event instanceof Cancellable) {
            ((Cancellable) event).setCancelled(true);
        }
        if (event instanceof AsyncPlayerChatEvent && replacement != null) {
            ((AsyncPlayerChatEvent) event).setMessage(replacement);
        } else if (event instanceof PlayerCommandPreprocessEvent && replacement != null) {
            ((PlayerCommandPreprocessEvent) event).setMessage(replacement);
        } else if (event instanceof AsyncPlayerPreLoginEvent && closeSocket) {
            ((AsyncPlayerPreLoginEvent) event).disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, prefix + message);
        }
    }

    // Callers name the defaulting form dispatch and send: bit i of mask set means argument i takes its default.
    public static void dispatch(BukkitBridge lookup, Object event, CharSequence message, String replacement, boolean closeSocket, String prefix, int mask, Object marker) {
        if ((mask & 2) != 0) {
            message = "";
        }
        if ((mask & 4) != 0) {
            replacement = null;
        }
        if ((mask & 8) != 0) {
            closeSocket = true;
        }
        if ((mask & 16) != 0) {
            prefix = "";
        }
        lookup.denyAccess(event, message, replacement, closeSocket, prefix);
    }

    public static void send(BukkitBridge lookup, Object event, CharSequence message, String replacement, boolean closeSocket, String prefix, int mask, Object marker) {
        dispatch(lookup, event, message, replacement, closeSocket, prefix, mask, marker);
    }
}
