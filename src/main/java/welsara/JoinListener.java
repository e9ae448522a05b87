/*
 * Starts a punishment check when a player joins. It collects the player's name, address text and
 * UUID, looks up its services from the plugin, and submits a JoinCheckTask to the ErrorHandler.
 * The task gets this listener, and runJoinMessage exposes the private sendJoinMessage. That method
 * sends a staff alert when join alerts are enabled, then always sends the built message
 * asynchronously.
 */
package welsara;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.jetbrains.annotations.NotNull;

public final class JoinListener implements EventListener {
    private final LitePlugin plugin;
    private static String[] strings;

    static {
        initStrings();
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -1008369319)};
    }

    /**
     * The alert text is built in three steps. The entry's placeholders are applied to JOIN_ALERT,
     * the optional template for target is applied, and then the pair strings[0] → playerIP is
     * substituted. Because the async send sits in finally, it runs even when building or sending
     * the alert throws. An exception raised inside finally replaces any earlier one.
     */
    private final void sendJoinMessage(Sender target, String playerName, String playerIP, String playerUUID, Punishment entry, PunishmentNotifier database, BansPlugin plugin, ErrorHandler errorHandler) {
        try {
            if (plugin.getSession().isJoinAlerts()) {
                CharSequence template = MessageFormatter.applyOptionalTemplate(MessageFormatter.applyPlaceholders((CharSequence) Messages.JOIN_ALERT, entry), target);
                CharSequence message = TextUtils.replacePairs(template, new CharSequence[]{(CharSequence) strings[0], (CharSequence) playerIP});
                database.sendNotification(playerName, message, true);
            }
        } finally {
            Checks.checkNotNull(entry);
            database.sendAsync(target, database.buildMessage(entry, playerIP, playerName, playerUUID, errorHandler));
        }
    }

    public JoinListener(@NotNull LitePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Static bridge that lets code outside this class run the private sendJoinMessage on a given
     * listener.
     */
    public static final void runJoinMessage(JoinListener listener, Sender target, String playerName, String playerIP, String playerUUID, Punishment entry, PunishmentNotifier database, BansPlugin plugin, ErrorHandler errorHandler) {
        listener.sendJoinMessage(target, playerName, playerIP, playerUUID, entry, database, plugin, errorHandler);
    }

    @EventHandler
    public final void onPlayerJoin(@NotNull PlayerJoinEvent joinEvent) {
        Player player = joinEvent.getPlayer();
        // The three services are fetched from the plugin by class on every join, not cached in
        // fields.
        ErrorHandler storage = (ErrorHandler) this.plugin.get(ErrorHandler.class);
        PunishmentNotifier notifier = (PunishmentNotifier) this.plugin.get(PunishmentNotifier.class);
        BansPlugin bansPlugin = (BansPlugin) this.plugin.get(BansPlugin.class);
        String playerName = player.getName();
        // Both the socket address and its InetAddress may be null, for example when unresolved. In
        // either case playerIP stays null and is passed on as is.
        InetSocketAddress socketAddress = player.getAddress();
        String address;
        if (socketAddress == null) {
            address = null;
        } else {
            InetAddress inetAddress = socketAddress.getAddress();
            address = inetAddress == null ? null : inetAddress.getHostAddress();
        }
        String playerIP = address;
        String playerUUID = player.getUniqueId().toString();
        // A new holder is created for each join, so one player's result cannot leak into another's
        // check.
        FlagHolder banFound = new FlagHolder();
        // JoinCheckTask announces the punishments (notifyPunishment) once the check has set banFound.
        storage.submit(new JoinCheckTask(player, playerUUID, playerIP, bansPlugin, notifier, playerName, this, banFound, storage));
    }
}
