/*
 * BungeeCord task provider that lists and counts proxy players and tracks the peak player count.
 * start checks that the plugin state is 1, then installs this object as the plugin's task provider
 * and registers it as an event listener; stop unregisters it again. Each disconnect drops the
 * player's cached sender and lets the bans service keep the larger of its stored peak and the
 * current online count.
 */
package welsara;

import java.util.Collection;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.event.EventHandler;

import org.jetbrains.annotations.NotNull;

@Platform(value=1)
public final class DisconnectHandler extends TaskProvider implements BungeeEventListener {
    /**
     * Filled once by the static initializer, so it is set before any instance exists.
     */
    private static String[] encodedStrings;

    public DisconnectHandler(@NotNull LitePlugin litePlugin) {
        super(litePlugin);
    }

    @Override
    public void start() {
        boolean bl;
        // Starting while the plugin is in any other state fails with the first stored string as
        // the message.
        if (!(bl = this.plugin.getState() == 1)) {
            String string = encodedStrings[0];
            throw new IllegalArgumentException(string.toString());
        }
        this.plugin.setTaskProvider((TaskProvider) this);
        this.plugin.registerListeners((BaseListener) this);
    }

    private static final void initStrings() {
        String[] stringArray = new String[]{StringDecoder.decode("", 469943182)};
        DisconnectHandler.encodedStrings = stringArray;
    }

    @EventHandler
    public final void onPlayerDisconnect(@NotNull PlayerDisconnectEvent event) {
        this.plugin.removeSender(event.getPlayer());
        BansPlugin bansPlugin = (BansPlugin) this.plugin.getService(BansPlugin.class);
        int peakPlayers = bansPlugin.getPeakPlayers();
        int online = ProxyBridge.INSTANCE.countOnlinePlayers();
        // Math.max stops the peak from ever dropping: a stored peak of 40 with 35 online stays 40,
        // while 42 online raises it to 42.
        bansPlugin.setPeakPlayers(Math.max(peakPlayers, online));
    }

    @Override
    public Sender[] getPlayers() {
        // Unlike the other player sources, an empty proxy yields a new zero-length array rather
        // than the shared empty one.
        Collection<ProxiedPlayer> players = ProxyAccess.getProxy(this.plugin).getPlayers();
        Sender[] senders = new Sender[players.size()];
        int i = 0;
        for (ProxiedPlayer player : players) {
            senders[i++] = this.plugin.getSender(player);
        }
        return senders;
    }

    @Override
    public int getPlayerCount() {
        return ProxyBridge.INSTANCE.countOnlinePlayers();
    }

    @Override
    public void stop() {
        this.plugin.unregisterListeners((BaseListener) this);
    }

    static {
        DisconnectHandler.initStrings();
    }
}
