/*
 * Reacts to two proxy events for each player. When a connect attempt is not cancelled, it is
 * passed to the notifier's sender handler. Once the player is connected to a backend, the code
 * turns them into a Sender and returns early if that server is on the exempt list. Otherwise it
 * runs a SyncTask inline with the player's uuid, name and ip, and then starts a session unless the
 * player holds one of two permissions. The collaborators are looked up once, in the constructor,
 * and are read by both handlers.
 */
package welsara;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.event.EventHandler;

import org.jetbrains.annotations.NotNull;

public final class BungeeServerConnectListener implements BungeeEventListener {
    private final LitePlugin plugin;
    private final SessionManager sessionHandler;
    private final BansPlugin settings;
    private final PunishmentNotifier commands;
    private final ErrorHandler database;

    public final LitePlugin getPlugin() {
        return this.plugin;
    }

    public final BansPlugin getSettings() {
        return this.settings;
    }

    public final ErrorHandler getDatabase() {
        return this.database;
    }

    @EventHandler
    public final void onServerConnect(@NotNull ServerConnectEvent event) {
        if (event.isCancelled()) {
            return;
        }
        this.commands.sender.handle(event);
    }

    @EventHandler
    public final void onServerConnected(@NotNull ServerConnectedEvent event) {
        // Get the online player's information.
        Sender player = this.plugin.toSender(event.getPlayer());
        // Skip servers that are listed in the configuration.
        List scopes = this.settings.getConfig().getExemptServerList();
        String server = event.getServer().getInfo().getName();
        // The server name is lowercased with the English locale before the lookup, so the config
        // entries must be lowercase to match; a server named "Lobby" matches only an entry
        // "lobby".
        boolean isScopeListed = scopes.contains(server.toLowerCase(Locale.ENGLISH));
        if (isScopeListed) return;
        SyncTask loginEvent = new SyncTask(getPlugin(), player.getUuid(), player.getName(), player.getIp());
        // run() is called directly on the event thread rather than scheduled, so the task finishes
        // before the permission check and the session start.
        loginEvent.run();
        // Players holding either permission get no session started.
        String[] permissions = Arrays.copyOf(new String[]{
                strings[1],
                strings[2]
        }, 2);
        // Holding either permission is enough, and the loop stops at the first one found.
        boolean permSatisfied = false;
        for (String element : permissions) {
            if (player.hasPermission(element)) {
                permSatisfied = true;
                break;
            }
        }

        if (permSatisfied) {
            return;
        }
        SessionManager session = this.getSessionHandler();
        session.startSession(player.getUuid(), player.getName(), player.getIp());
    }

    public final PunishmentNotifier getCommands() {
        return this.commands;
    }

    public final SessionManager getSessionHandler() {
        return this.sessionHandler;
    }

    /**
     * Each component is fetched once and kept in a final field, so all four must already be
     * registered with the plugin when this listener is built.
     */
    public BungeeServerConnectListener(@NotNull LitePlugin plugin) {
        this.plugin = plugin;
        this.sessionHandler = (SessionManager) this.plugin.getComponent(SessionManager.class);
        this.settings = (BansPlugin) this.plugin.getComponent(BansPlugin.class);
        this.commands = (PunishmentNotifier) this.plugin.getComponent(PunishmentNotifier.class);
        this.database = (ErrorHandler) this.plugin.getComponent(ErrorHandler.class);
    }

    /**
     * This table is filled once by the static initializer below; onServerConnected reads entries 1
     * and 2 as the permission nodes.
     */
    private static String[] strings;

    private static final void initStrings() {
        strings = new String[3];
        strings[0] = StringDecoder.decode("", -1323031537);
        strings[1] = StringDecoder.decode("", -845518654);
        strings[2] = StringDecoder.decode("", 590382726);
    }

    static {
        initStrings();
    }
}
