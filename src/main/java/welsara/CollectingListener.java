/*
 * Adds each non-null result whose type is RESPONSE and whose message equals the channel to a
 * caller-supplied copy-on-write list, so the caller can iterate it while entries are still being
 * added.
 */
package welsara;

import java.util.concurrent.CopyOnWriteArrayList;

// Collects the results that answer the given channel
final class CollectingListener
implements MessageListener {
    protected final String channel;
    protected final AdminCommand owner;
    protected final CopyOnWriteArrayList<ServerEntry> collected;

    CollectingListener(AdminCommand plugin, String channel, CopyOnWriteArrayList<ServerEntry> collected) {
        this.owner = plugin;
        this.channel = channel;
        this.collected = collected;
    }

    @Override
    public boolean onMessage(ServerEntry result, MessageType type, String msg) {
        if (type == MessageType.RESPONSE && msg.equals(this.channel) && result != null) {
            this.collected.add(result);
        }
        // Returns true for every message, whether or not it was collected.
        return true;
    }
}
