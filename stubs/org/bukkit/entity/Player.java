// Stand-in for the Bukkit API (not served by a registry): only the members that the plugin and the stand-in host call.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {
    UUID getUniqueId();

    String getDisplayName();

    InetSocketAddress getAddress();

    boolean isOnline();

    void kickPlayer(String message);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
