// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.proxy.messages.ChannelIdentifier;
import java.net.InetSocketAddress;
import java.util.Optional;
import java.util.UUID;
import net.kyori.adventure.text.Component;

public interface Player extends CommandSource {
    String getUsername();

    UUID getUniqueId();

    InetSocketAddress getRemoteAddress();

    Optional<ServerConnection> getCurrentServer();

    boolean isActive();

    void disconnect(Component reason);

    boolean sendPluginMessage(ChannelIdentifier identifier, byte[] data);
}
