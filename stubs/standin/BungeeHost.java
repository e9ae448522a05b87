// Stand-in BungeeCord host (the proxy program is not served): it does the host's part for the plugin and no more.
// Usage: BungeeHost <data folder>; then reads standard input a line at a time (see README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.stream.Collectors;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.event.EventBus;
import org.yaml.snakeyaml.Yaml;

public final class BungeeHost extends ProxyServer implements TaskScheduler {
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager;
    private final Map<String, HostPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, ServerInfo> servers = new ConcurrentHashMap<>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger taskIds = new AtomicInteger();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "bungee-scheduler");
        thread.setDaemon(true);
        return thread;
    });
    // The proxy's listener: players join the first server of its priority list, which also names the fallbacks.
    private final ListenerInfo listener = new ListenerInfo(new InetSocketAddress("0.0.0.0", 25577), "", 100, 60,
            List.of("lobby", "fallback"), false, Map.of(), "GLOBAL_PING", false, false, 25577, false);
    private final CommandSender console = proxy(CommandSender.class, (self, method, args) -> {
        switch (method.getName()) {
            case "getName": return "CONSOLE";
            case "hasPermission": return true;
            case "sendMessage": case "sendMessages": BungeeHost.this.out.println(text(args)); return null;
            default: return null;
        }
    });
    private final ProxyConfig config = proxy(ProxyConfig.class, (self, method, args) -> null);
    private final ConfigurationAdapter configurationAdapter = proxy(ConfigurationAdapter.class,
            (self, method, args) -> Collection.class.isAssignableFrom(method.getReturnType()) ? List.of() : null);
    private File dataFolder;
    private Plugin plugin;

    public BungeeHost(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                BungeeHost.this.out.println("[" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(BungeeHost.this.out);
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
        pluginManager = new PluginManager(this, new Yaml(), new EventBus(logger), null);
        for (String name : listener.getServerPriority()) {
            server(name);
        }
    }

    public static void main(String[] args) throws Exception {
        BungeeHost host = new BungeeHost(System.out);
        host.load(new File(args.length > 0 ? args[0] : "run"));
        host.run(System.in);
    }

    /**
     * Creates the plugin's main class (named in bungee.yml), gives it this proxy and its description, then calls
     * onLoad and onEnable. BungeeCord's data folder of a plugin is its plugins folder + its name: the host's plugins
     * folder is the given folder's parent, and the description takes the given folder's name.
     */
    public Plugin load(File dataFolder) throws Exception {
        this.dataFolder = dataFolder.getAbsoluteFile();
        // BungeeCord sets its instance once; a JVM that runs several stand-in hosts (tests) clears it first
        Field instance = ProxyServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ProxyServer.setInstance(this);
        PluginDescription description;
        try (InputStream in = BungeeHost.class.getClassLoader().getResourceAsStream("bungee.yml")) {
            description = new Yaml().loadAs(in, PluginDescription.class);
        }
        description.setName(this.dataFolder.getName());
        Constructor<?> constructor = Class.forName(description.getMain())
                .getDeclaredConstructor(ProxyServer.class, PluginDescription.class);
        constructor.setAccessible(true);
        plugin = (Plugin) constructor.newInstance(this, description);
        Method init = Plugin.class.getDeclaredMethod("init", ProxyServer.class, PluginDescription.class);
        init.setAccessible(true);
        init.invoke(plugin, this, description);
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<String, Plugin>) plugins.get(pluginManager)).put(description.getName(), plugin);
        plugin.onLoad();
        plugin.onEnable();
        return plugin;
    }

    /** Reads the input's lines until its end, then shuts the plugin down. */
    public void run(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line(line.trim());
        }
        shutdown();
    }

    /**
     * One input line: "@join name ip [permission...]", "@chat name text", "@connect name server",
     * "@quit name", or else a console command.
     */
    public void line(String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] parts = line.split(" ", 3);
        switch (parts[0]) {
            case "@join": {
                String[] rest = parts.length > 2 ? parts[2].split(" ") : new String[]{"127.0.0.1"};
                HostPlayer player = new HostPlayer(parts[1], rest[0], Arrays.asList(rest).subList(1, rest.length));
                // LoginEvent is asynchronous in BungeeCord; no plugin here registers an intent, so it is done on return
                LoginEvent login = pluginManager.callEvent(new LoginEvent(player.connection, (event, error) -> {
                }));
                if (login.isCancelled()) {
                    player.connected = false;
                    out.println("[disconnect " + player.name + "] " + BaseComponent.toPlainText(login.getReason()));
                    break;
                }
                players.put(player.name.toLowerCase(), player);
                pluginManager.callEvent(new PostLoginEvent(player.player));
                connect(player, listener.getServerPriority().get(0), ServerConnectEvent.Reason.JOIN_PROXY);
                break;
            }
            case "@chat": {
                HostPlayer player = players.get(parts[1].toLowerCase());
                ChatEvent chat = pluginManager.callEvent(new ChatEvent(player.player, player.server,
                        parts.length > 2 ? parts[2] : ""));
                if (chat.isCancelled()) {
                    break;
                }
                if (!chat.isCommand()) {
                    out.println("<" + player.name + "> " + chat.getMessage());
                } else if (!pluginManager.dispatchCommand(player.player, chat.getMessage().substring(1))) {
                    player.player.sendMessage("Unknown command.");
                }
                break;
            }
            case "@connect":
                connect(players.get(parts[1].toLowerCase()), parts[2], ServerConnectEvent.Reason.COMMAND);
                break;
            case "@quit":
                quit(players.get(parts[1].toLowerCase()));
                break;
            default:
                if (!pluginManager.dispatchCommand(console, line)) {
                    console.sendMessage("Unknown command.");
                }
        }
    }

    private void connect(HostPlayer player, String name, ServerConnectEvent.Reason reason) {
        ServerConnectEvent event = pluginManager.callEvent(new ServerConnectEvent(player.player, server(name), reason));
        if (event.isCancelled() || !player.connected) {
            return;
        }
        ServerInfo target = event.getTarget();
        player.server = proxy(Server.class, (self, method, args) -> {
            switch (method.getName()) {
                case "getInfo": return target;
                case "getAddress": case "getSocketAddress": return target.getSocketAddress();
                case "isConnected": return player.connected;
                default: return null;
            }
        });
        pluginManager.callEvent(new ServerConnectedEvent(player.player, player.server));
        out.println("[server " + player.name + "] " + target.getName());
    }

    private void quit(HostPlayer player) {
        if (players.containsKey(player.name.toLowerCase())) {
            pluginManager.callEvent(new PlayerDisconnectEvent(player.player));
            players.remove(player.name.toLowerCase());
        }
        player.connected = false;
    }

    private ServerInfo server(String name) {
        return servers.computeIfAbsent(name, key -> proxy(ServerInfo.class, (self, method, args) -> {
            switch (method.getName()) {
                case "getName": return key;
                case "getAddress": case "getSocketAddress": return new InetSocketAddress("127.0.0.1", 25565);
                case "getMotd": return "";
                case "getPlayers": return players.values().stream().filter(p -> p.server != null
                        && p.server.getInfo().getName().equals(key)).map(p -> p.player).collect(Collectors.toList());
                case "canAccess": return true;
                default: return null;
            }
        }));
    }

    /** Disables the plugin as BungeeCord does when it stops. */
    public void shutdown() {
        plugin.onDisable();
        cancel(plugin);
        timer.shutdownNow();
    }

    /** An object of an API interface: the handler answers its calls; equals/hashCode by identity; unknown: zero/null. */
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(BungeeHost.class.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getName().equals("equals")) {
                return self == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(self);
            }
            Object value = handler.invoke(self, method, args);
            Class<?> result = method.getReturnType();
            return value != null || !result.isPrimitive() || result == void.class ? value : Array.get(Array.newInstance(result, 1), 0);
        }));
    }

    /** The plain text of a message argument (the last one: String, String[], BaseComponent or BaseComponent[]). */
    static String text(Object[] args) {
        Object value = args[args.length - 1];
        if (value instanceof BaseComponent) {
            return ((BaseComponent) value).toPlainText();
        }
        if (value instanceof BaseComponent[]) {
            return BaseComponent.toPlainText((BaseComponent[]) value);
        }
        return value instanceof String[] ? String.join("\n", (String[]) value) : String.valueOf(value);
    }

    public String getName() {
        return "BungeeCord";
    }

    public String getVersion() {
        return "stand-in";
    }

    public String getTranslation(String name, Object... args) {
        return name.equals("no_permission") ? "You do not have permission to execute this command!" : name;
    }

    public Logger getLogger() {
        return logger;
    }

    public Collection<ProxiedPlayer> getPlayers() {
        return players.values().stream().map(player -> player.player).collect(Collectors.toList());
    }

    public ProxiedPlayer getPlayer(String name) {
        HostPlayer player = players.get(name.toLowerCase());
        return player == null ? null : player.player;
    }

    public ProxiedPlayer getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.uuid.equals(uuid)).map(p -> p.player).findFirst().orElse(null);
    }

    public Map<String, ServerInfo> getServers() {
        return servers;
    }

    public ServerInfo getServerInfo(String name) {
        return servers.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConfigurationAdapter getConfigurationAdapter() {
        return configurationAdapter;
    }

    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    public ReconnectHandler getReconnectHandler() {
        return null;
    }

    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    public void stop() {
        stop("");
    }

    public void stop(String reason) {
        throw new UnsupportedOperationException("the stand-in stops at the end of its input");
    }

    public void registerChannel(String channel) {
    }

    public void unregisterChannel(String channel) {
    }

    public Collection<String> getChannels() {
        return List.of();
    }

    public String getGameVersion() {
        return "1.20";
    }

    public int getProtocolVersion() {
        return 763;
    }

    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        return server(name);
    }

    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        return server(name);
    }

    public CommandSender getConsole() {
        return console;
    }

    public File getPluginsFolder() {
        return dataFolder.getParentFile();
    }

    public TaskScheduler getScheduler() {
        return this;
    }

    public int getOnlineCount() {
        return players.size();
    }

    public void broadcast(String message) {
        getPlayers().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    public void broadcast(BaseComponent... message) {
        broadcast(BaseComponent.toPlainText(message));
    }

    public void broadcast(BaseComponent message) {
        broadcast(message.toPlainText());
    }

    public Collection<String> getDisabledCommands() {
        return List.of();
    }

    public ProxyConfig getConfig() {
        return config;
    }

    public Collection<ProxiedPlayer> matchPlayer(String prefix) {
        return getPlayers().stream().filter(p -> p.getName().toLowerCase().startsWith(prefix.toLowerCase()))
                .collect(Collectors.toList());
    }

    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

    public void cancel(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            task.cancel();
        }
    }

    public void cancel(ScheduledTask task) {
        task.cancel();
    }

    public int cancel(Plugin owner) {
        List<Task> owned = new ArrayList<>();
        tasks.values().stream().filter(task -> task.owner == owner).forEach(owned::add);
        owned.forEach(Task::cancel);
        return owned.size();
    }

    public ScheduledTask runAsync(Plugin owner, Runnable task) {
        return schedule(owner, task, 0L, TimeUnit.MILLISECONDS);
    }

    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        return schedule(owner, task, delay, 0L, unit);
    }

    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
        Task scheduled = new Task(taskIds.incrementAndGet(), owner, task);
        tasks.put(scheduled.id, scheduled);
        Runnable run = () -> {
            try {
                task.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task " + scheduled.id + " encountered an exception", e);
            }
            if (period <= 0L) {
                tasks.remove(scheduled.id);
            }
        };
        scheduled.future = period > 0L ? timer.scheduleAtFixedRate(run, delay, period, unit) : timer.schedule(run, delay, unit);
        return scheduled;
    }

    public Unsafe unsafe() {
        return Plugin::getExecutorService;
    }

    private final class Task implements ScheduledTask {
        private final int id;
        private final Plugin owner;
        private final Runnable task;
        private volatile ScheduledFuture<?> future;

        Task(int id, Plugin owner, Runnable task) {
            this.id = id;
            this.owner = owner;
            this.task = task;
        }

        public int getId() {
            return id;
        }

        public Plugin getOwner() {
            return owner;
        }

        public Runnable getTask() {
            return task;
        }

        public void cancel() {
            tasks.remove(id);
            if (future != null) {
                future.cancel(false);
            }
        }
    }

    /** A player: one handler behind its ProxiedPlayer and its PendingConnection. */
    private final class HostPlayer implements InvocationHandler {
        private final String name;
        private final UUID uuid;
        private final InetSocketAddress address;
        private final List<String> permissions;
        private final ProxiedPlayer player = proxy(ProxiedPlayer.class, this);
        private final PendingConnection connection = proxy(PendingConnection.class, this);
        private volatile Server server;
        private volatile boolean connected = true;

        HostPlayer(String name, String ip, List<String> permissions) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.address = new InetSocketAddress(ip, 25565);
            this.permissions = permissions;
        }

        public Object invoke(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "getName": case "getDisplayName": case "toString": return name;
                case "getUniqueId": return uuid;
                case "getUUID": return uuid.toString().replace("-", "");
                case "getAddress": case "getSocketAddress": case "getVirtualHost": return address;
                case "getServer": return server;
                case "isConnected": return connected;
                case "getPendingConnection": return connection;
                case "getListener": return listener;
                case "getVersion": return getProtocolVersion();
                case "hasPermission": return permissions.contains("*") || permissions.contains(args[0]);
                case "getPermissions": return permissions;
                case "getGroups": return List.of();
                case "sendMessage": case "sendMessages":
                    out.println("[to " + name + "] " + text(args));
                    return null;
                case "disconnect":
                    out.println("[disconnect " + name + "] " + text(args));
                    quit(this);
                    return null;
                case "sendData":
                    out.println("[data " + name + "] " + args[0] + " " + ((byte[]) args[1]).length + " bytes");
                    return null;
                default:
                    return null;
            }
        }
    }
}
