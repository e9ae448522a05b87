// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.command;

import net.kyori.adventure.text.Component;

public interface CommandSource {
    boolean hasPermission(String permission);

    void sendMessage(Component message);
}
