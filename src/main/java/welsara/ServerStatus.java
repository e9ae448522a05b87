package welsara;

import org.bukkit.Bukkit;

// Bukkit: whether the server runs in online mode.
final class ServerStatus {
    static final ServerStatus INSTANCE = new ServerStatus();

    boolean isEnabled() {
        return Bukkit.getOnlineMode();
    }
}
