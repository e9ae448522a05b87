/*
 * Supplies the client chat packet type from ProtocolLib through a shared instance, and yields null
 * instead of throwing when that constant cannot be loaded.
 */
package welsara;

import com.comphenix.protocol.PacketType;

final class ChatPacketTypeSupplier extends AbstractFunction implements Condition {
    protected static final ChatPacketTypeSupplier INSTANCE;

    public final PacketType getChatPacketType() {
        PacketType type;
        try {
            type = PacketType.Play.Client.CHAT;
        } catch (Throwable e) {
            type = null;
        }

        return type;
    }

    @Override
    public Object get() {
        return this.getChatPacketType();
    }

    ChatPacketTypeSupplier() {
        super(0);
    }

    static {
        INSTANCE = new ChatPacketTypeSupplier();
    }
}
