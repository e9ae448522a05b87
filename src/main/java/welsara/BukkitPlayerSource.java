/*
 * Supplies the online player list and count for a Bukkit server by reading the server's online
 * players and wrapping each one as a plugin sender; start has nothing to do.
 */
package welsara;

import java.util.Collection;

import org.bukkit.entity.Player;

@Platform(value = 0)
class BukkitPlayerSource extends TaskProvider {
    @Override
    public int getPlayerCount() {
        return ((BukkitPlugin) this.plugin).getServer().getOnlinePlayers().size();
    }

    @Override
    public Sender[] getPlayers() {
        Collection players = ((BukkitPlugin) this.plugin).getServer().getOnlinePlayers();
        Sender[] result = Sender.EMPTY;
        // An empty server returns the shared empty array instead of allocating a new one.
        if (players.isEmpty()) {
            return result;
        }
        Sender[] senders = new Sender[players.size()];
        int i = 0;
        for (Player player : (Collection<Player>) players) {
            senders[i++] = this.plugin.toSender(player);
        }
        return senders;
    }

    public BukkitPlayerSource(LitePlugin litePlugin) {
        super(litePlugin);
    }

    @Override
    public void start() {
    }
}
