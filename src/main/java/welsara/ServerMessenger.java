package welsara;

import org.bukkit.entity.Player;

// Bukkit: sends a JSON chat message to a player (its host object).
final class ServerMessenger {
    static final ServerMessenger INSTANCE = new ServerMessenger();

    void sendMessage(Object player, String json) {
        MessageUtil.sendJson((Player) player, json);
    }
}
