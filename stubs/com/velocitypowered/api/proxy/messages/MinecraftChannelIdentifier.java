// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.proxy.messages;

public final class MinecraftChannelIdentifier implements ChannelIdentifier {
    private final String id;

    private MinecraftChannelIdentifier(String id) {
        this.id = id;
    }

    public static MinecraftChannelIdentifier from(String identifier) {
        return new MinecraftChannelIdentifier(identifier);
    }

    public String getId() {
        return id;
    }
}
