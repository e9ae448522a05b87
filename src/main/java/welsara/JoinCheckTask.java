package welsara;

import org.bukkit.entity.Player;

// JoinListener's check, run by the storage module off the main thread with a database: a player who joins with an
// active ban is turned away (JoinListener.runJoinMessage), and only then are his punishments announced, told
// whether a ban was found.
final class JoinCheckTask implements Action {
    protected final Player player;
    protected final String playerUUID;
    protected final String playerIP;
    protected final BansPlugin plugin;
    protected final PunishmentNotifier database;
    protected final String playerName;
    protected final JoinListener listener;
    protected final FlagHolder banFound;
    protected final ErrorHandler executor;

    JoinCheckTask(Player player, String playerUUID, String playerIP, BansPlugin plugin, PunishmentNotifier database, String playerName, JoinListener listener, FlagHolder banFound, ErrorHandler executor) {
        this.player = player;
        this.playerUUID = playerUUID;
        this.playerIP = playerIP;
        this.plugin = plugin;
        this.database = database;
        this.playerName = playerName;
        this.listener = listener;
        this.banFound = banFound;
        this.executor = executor;
    }

    @Override
    public Object invoke(Object connection) {
        try {
            Punishment ban = ((DatabaseConnection) connection).findActive(playerUUID, playerIP, PunishmentType.BAN);
            if (ban != null) {
                banFound.value = true;
                JoinListener.runJoinMessage(listener, plugin.getContext().getSender(player), playerName, playerIP, playerUUID, ban, database, plugin, executor);
            }
        } finally {
            database.notifyPunishment(playerName, playerIP, playerUUID, executor.getEndpointName(), banFound.value);
        }
        return null;
    }
}
