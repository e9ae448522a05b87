// Stand-in for ProtocolLib (not served by a registry): only the members that the plugin calls.
package com.comphenix.protocol;

public class PacketType {
    public static class Play {
        public static class Client {
            public static final PacketType CHAT = new PacketType();
        }
    }
}
