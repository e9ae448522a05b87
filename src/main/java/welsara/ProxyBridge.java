/*
 * Adapts the BungeeCord proxy API for callers that pass events and plugins as plain objects. Event
 * methods cast to ServerConnectEvent, LoginEvent, ChatEvent or Sender to read player data, send
 * text, cancel, rewrite or disconnect; an unsupported type calls Unreachable.mark() and then
 * throws AbortException. Proxy-wide queries (online mode, player count, dependent plugins, group
 * membership and group permissions) go through
 * ProxyAccess.getProxy(Services.INSTANCE.getPlugin()). The static initializer fills the message
 * table, creates the single INSTANCE and records in ProxyAccess whether a named class has a named
 * method; denyAccess reads that flag for login events. Several methods just forward to another
 * one.
 */
package welsara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Cancellable;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.chat.ComponentSerializer;

import org.jetbrains.annotations.NotNull;

@ClassInfo(kind = 1)
final class ProxyBridge {
    /**
     * Created only in the static initializer; the private constructor prevents any other instance.
     */
    protected static final ProxyBridge INSTANCE;
    /**
     * Read by index: 0 and 7 to 13; 12 and 13 are used by the static initializer, so the table
     * must be filled first.
     */
    private static String[] messages;

    public final BungeePlugin asBungeePlugin(@NotNull LitePlugin litePlugin) {
        // A plain cast, so a LitePlugin that is not a BungeePlugin throws ClassCastException.
        return (BungeePlugin) litePlugin;
    }

    /**
     * Reads the thread factory of the executor that the proxy scheduler keeps for this plugin; a
     * null executor throws with messages[0], and an executor that is not a ThreadPoolExecutor
     * fails the cast.
     */
    public final ThreadFactory getThreadFactory(@NotNull LitePlugin litePlugin) {
        BungeePlugin plugin = asBungeePlugin(litePlugin);
        ExecutorService unsafeExecutor = plugin.getProxy().getScheduler().unsafe().getExecutorService((Plugin) plugin);
        if (unsafeExecutor == null) {
            throw new NullPointerException(messages[0]);
        }
        return ((ThreadPoolExecutor) unsafeExecutor).getThreadFactory();
    }


    /**
     * Returns the name of the server the player is heading to.
     */
    public final String getTargetServerName(@NotNull Object event) {
        if (event instanceof ServerConnectEvent) {
            return ((ServerConnectEvent) event).getTarget().getName();
        } else {
            Unreachable.mark();
            throw new AbortException();
        }
    }

    public final String getServerName(@NotNull Object event) {
        return getTargetServerName(event);
    }

    /**
     * Works in two passes: first it keeps every plugin whose hard depends, or else soft depends,
     * contain the name, then it maps the kept plugins to their names. A plugin that lists the name
     * in both sets is added once, because the soft check runs only when the hard check fails. A
     * null plugin, description or set produces null instead of a Boolean for the comparison with
     * true.
     */
    public final List getDependentPluginNames(@NotNull String dependencyName) {
        Collection<Plugin> plugins = ProxyAccess.getProxy(Services.INSTANCE.getPlugin()).getPluginManager().getPlugins();
        List<Plugin> dependents = new ArrayList<>();
        for (Plugin plugin : plugins) {
            PluginDescription description = plugin == null ? null : plugin.getDescription();
            Set depends = description == null ? null : description.getDepends();
            boolean matches;
            if (Checks.areEqual(depends == null ? null : Boolean.valueOf(depends.contains(dependencyName)), Boolean.valueOf(true))) {
                matches = true;
            } else {
                PluginDescription softDescription = plugin == null ? null : plugin.getDescription();
                Set softDepends = softDescription == null ? null : softDescription.getSoftDepends();
                matches = Checks.areEqual(softDepends == null ? null : Boolean.valueOf(softDepends.contains(dependencyName)), Boolean.valueOf(true));
            }
            if (matches) {
                dependents.add(plugin);
            }
        }
        List names = new ArrayList<>(ArrayUtils.collectionSizeOrDefault(dependents, 10));
        for (Plugin plugin : dependents) {
            PluginDescription description = plugin == null ? null : plugin.getDescription();
            String name = description == null ? null : description.getName();
            // Each kept name passes through Checks.checkNotNull before it is added.
            Checks.checkNotNull((Object) name);
            names.add(name);
        }
        return names;
    }

    public final boolean isOnlineMode() {
        return ProxyAccess.getProxy(Services.INSTANCE.getPlugin()).getConfig().isOnlineMode();
    }

    public final boolean isEnabled() {
        return isOnlineMode();
    }

    /**
     * A Sender wins over a ServerConnectEvent; its sender is cast to ProxiedPlayer, and legacy
     * formatting codes in the text become chat components.
     */
    public final void sendPlayerMessage(@NotNull Object event, @NotNull CharSequence message) {
        if (event instanceof ServerConnectEvent || event instanceof Sender) {
            ProxiedPlayer player = event instanceof Sender ? (ProxiedPlayer) ((Sender) event).getSender() : ((ServerConnectEvent) event).getPlayer();
            BaseComponent[] components = TextComponent.fromLegacyText(message.toString());
            player.sendMessage((BaseComponent[]) Arrays.copyOf(components, components.length));
            return;
        }
        Unreachable.mark();
        throw new AbortException();
    }

    /**
     * Cancels any Cancellable event first, then acts by type; an event of any other type is only
     * cancelled.
     */
    public final void denyAccess(@NotNull Object event, @NotNull CharSequence message, @NotNull String prefix, boolean closeSocket) {
        if (event instanceof Cancellable) {
            ((Cancellable) event).setCancelled(true);
        }
        if (event instanceof ChatEvent) {
            // A chat message becomes messages[8] or messages[9] (chosen by whether it starts with
            // '/') followed by the prefix and then the original text, so "/x" turns into
            // messages[8] + prefix + "/x".
            boolean isCommand = StringSearch.startsWith((CharSequence) ((ChatEvent) event).getMessage(), '/', false, 2, null);
            ((ChatEvent) event).setMessage((isCommand ? messages[8] : messages[9]) + prefix + ((ChatEvent) event).getMessage());
        } else if (event instanceof LoginEvent) {
            // The flag set by the static initializer's method lookup chooses between setting
            // components here and leaving the reason to Constants2.defaults.
            if (ProxyAccess.isEnabled()) {
                LoginEvent loginEvent = (LoginEvent) event;
                BaseComponent[] components = TextComponent.fromLegacyText(message.toString());
                loginEvent.setCancelReason((BaseComponent[]) Arrays.copyOf(components, components.length));
            } else {
                Constants2.defaults.applyCancelReason(event, message);
            }
        } else if (event instanceof ServerConnectEvent) {
            // Only disconnect players that are not yet connected to any server
            if (closeSocket && ((ServerConnectEvent) event).getPlayer().getServer() == null) {
                ProxiedPlayer player = ((ServerConnectEvent) event).getPlayer();
                BaseComponent[] components = TextComponent.fromLegacyText(message.toString());
                player.disconnect((BaseComponent[]) Arrays.copyOf(components, components.length));
            }
        }
    }

    /**
     * Mask bits choose defaults: 2 takes messages[10] as the message, 4 takes messages[11] as the
     * prefix, and 8 forces closeSocket to true. With mask 6 the message and prefix are replaced,
     * but the passed closeSocket is kept.
     */
    public static void denyAccess$default(ProxyBridge bridge, Object event, CharSequence message, String prefix, boolean closeSocket, int mask, Object marker) {
        if ((mask & 2) != 0) {
            message = (CharSequence) messages[10];
        }
        if ((mask & 4) != 0) {
            prefix = messages[11];
        }
        if ((mask & 8) != 0) {
            closeSocket = true;
        }
        bridge.denyAccess(event, message, prefix, closeSocket);
    }

    /**
     * Same call as denyAccess$default with identical arguments.
     */
    public static void send(ProxyBridge bridge, Object event, CharSequence message, String prefix, boolean closeSocket, int mask, Object marker) {
        denyAccess$default(bridge, event, message, prefix, closeSocket, mask, marker);
    }

    /**
     * Another forward to denyAccess$default with identical arguments.
     */
    public static void dispatch(ProxyBridge bridge, Object event, CharSequence message, String prefix, boolean closeSocket, int mask, Object marker) {
        denyAccess$default(bridge, event, message, prefix, closeSocket, mask, marker);
    }

    /**
     * Counts the players currently connected to the whole proxy.
     */
    public final int countOnlinePlayers() {
        return ProxyAccess.getProxy(Services.INSTANCE.getPlugin()).getPlayers().size();
    }

    /**
     * The JSON is parsed into components for the disconnect screen; a sender that is not a
     * ProxiedPlayer fails the cast.
     */
    public final void kickWithJson(@NotNull Sender sender, @NotNull String json) {
        ProxiedPlayer player = (ProxiedPlayer) sender.getSender();
        BaseComponent[] components = ComponentSerializer.parse(json);
        player.disconnect((BaseComponent[]) Arrays.copyOf(components, components.length));
    }

    /**
     * Looks up groups first by player name and then, only if nothing matched, by UUID, and returns
     * true on the first name that StringSearch.textEquals accepts. An IllegalStateException is
     * passed to BansPlugin.handleError and gives false; other exceptions propagate.
     */
    public final boolean inAnyGroup(@NotNull String playerName, @NotNull String uuid, @NotNull String group) {
        try {
            ConfigurationAdapter config = ProxyAccess.getProxy(Services.INSTANCE.getPlugin()).getConfigurationAdapter();
            boolean found = false;
            for (String name : config.getGroups(playerName)) {
                if (StringSearch.textEquals(name, group, true)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                boolean foundSecond = false;
                for (String name : config.getGroups(uuid)) {
                    if (StringSearch.textEquals(name, group, true)) {
                        foundSecond = true;
                        break;
                    }
                }
                if (!foundSecond) {
                    return false;
                }
            }
            return true;
        } catch (IllegalStateException e) {
            BansPlugin.handleError((BansPlugin) Services.INSTANCE.getPlugin().getService(BansPlugin.class), e, 0, 2, null);
            return false;
        }
    }

    /**
     * Same name-then-UUID search as inAnyGroup, but each group's permission list is checked for
     * the exact permission string.
     */
    public final boolean hasPermissionInGroups(@NotNull String playerName, @NotNull String uuid, @NotNull String permission) {
        try {
            ConfigurationAdapter config = ProxyAccess.getProxy(Services.INSTANCE.getPlugin()).getConfigurationAdapter();
            boolean found = false;
            for (String name : config.getGroups(playerName)) {
                if (config.getPermissions(name).contains(permission)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                boolean foundSecond = false;
                for (String name : config.getGroups(uuid)) {
                    if (config.getPermissions(name).contains(permission)) {
                        foundSecond = true;
                        break;
                    }
                }
                if (!foundSecond) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // A ClassCastException logs the warning in messages[7]; it and IllegalStateException
            // are then reported and give false, and every other exception is rethrown unchanged.
            boolean isCastError = e instanceof ClassCastException;
            if (isCastError) {
                Services.INSTANCE.getPlugin().getLogger().warning(messages[7]);
            }
            if (!(e instanceof IllegalStateException) && !isCastError) {
                throw e;
            }
            BansPlugin.handleError((BansPlugin) Services.INSTANCE.getPlugin().getService(BansPlugin.class), e, 0, 2, null);
            return false;
        }
    }

    /**
     * The result is typed as Object, so callers need no Bungee types to check whether the named
     * plugin is loaded.
     */
    public final Object getPlugin2(@NotNull String pluginName) {
        return ProxyServer.getInstance().getPluginManager().getPlugin(pluginName);
    }

    /**
     * Packs the player's name, the UUID as text and the IP text of the connection address into one
     * key.
     */
    public final CompositeKey playerInfo(@NotNull Object event) {
        if (event instanceof ServerConnectEvent) {
            ProxiedPlayer player = ((ServerConnectEvent) event).getPlayer();
            return new CompositeKey(player.getName(), player.getUniqueId().toString(),
                    player.getAddress().getAddress().getHostAddress());
        }
        Unreachable.mark();
        throw new AbortException();
    }

    public final CompositeKey getLoginData(@NotNull Object event) {
        return playerInfo(event);
    }

    private ProxyBridge() {
    }

    private static final void initStrings() {
        messages = new String[]{StringDecoder.decode("", -157209618),
                StringDecoder.decode("", -1763263812), StringDecoder.decode("", 792850836),
                StringDecoder.decode("", -1529809195), StringDecoder.decode("", 1825771520), StringDecoder.decode("", -1535476862),
                StringDecoder.decode("", -17737971),
                StringDecoder.decode("", 739561049), StringDecoder.decode("", 1496109985), StringDecoder.decode("", -2038784655),
                StringDecoder.decode("", 749797267),
                StringDecoder.decode("", 1468729778),
                StringDecoder.decode("", -1377455833),
                StringDecoder.decode("", -750244637)};
    }

    /**
     * The unchecked cast to the generic T lets any Throwable, checked ones included, leave the
     * static block unwrapped; the RuntimeException return type lets the caller write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The message table must be filled before the lookup, because the class and method names
        // come from messages[12] and [13]. Any failure is rethrown, so the class fails to
        // initialise.
        try {
            initStrings();
            INSTANCE = new ProxyBridge();
            // Checks whether the proxy class offers the looked-up method
            boolean methodPresent;
            try {
                // A missing class or missing no-argument method both leave the flag false; other
                // reflective errors reach the outer catch.
                Class.forName(messages[12]).getMethod(messages[13]);
                methodPresent = true;
            } catch (NoSuchMethodException | ClassNotFoundException e) {
                methodPresent = false;
            }
            // Stores the lookup result that denyAccess consults for login events.
            ProxyAccess.setEnabled(methodPresent);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
