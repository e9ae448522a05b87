/*
 * Velocity player source that reads the proxy's full player list on every call, wraps each player
 * as a plugin sender, and reports the list's size as the player count.
 */
package welsara;

import com.velocitypowered.api.proxy.Player;

import java.util.Collection;

@Platform(value=2)
final class VelocityPlayerSource extends TaskProvider {
    private final Collection getAllPlayers() {
        return ((VelocityPlugin)this.plugin).getProxy().getAllPlayers();
    }

    @Override
    public Sender[] getPlayers() {
        LitePlugin litePlugin = this.plugin;
        Collection players = this.getAllPlayers();
        // An empty proxy returns the shared empty array instead of allocating a new one.
        if (players.isEmpty()) {
            return Sender.EMPTY;
        }
        Sender[] senders = new Sender[players.size()];
        int i = 0;
        for (Player player : (Collection<Player>) players) {
            senders[i++] = litePlugin.toSender(player);
        }
        return senders;
    }

    @Override
    public void start() {
    }

    @Override
    public int getPlayerCount() {
        return this.getAllPlayers().size();
    }

    public VelocityPlayerSource(LitePlugin litePlugin) {
        super(litePlugin);
    }
}
