// Stand-in Velocity host (the proxy program is not served): it does the host's part for the plugin and no more.
// Usage: VelocityHost <data folder>; then reads standard input a line at a time (see README).
package standin;

import com.google.inject.Inject;
import com.velocitypowered.api.command.Command;
import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.command.CommandMeta;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.command.CommandExecuteEvent;
import com.velocitypowered.api.event.player.PlayerChatEvent;
import com.velocitypowered.api.event.player.ServerConnectedEvent;
import com.velocitypowered.api.event.player.ServerPreConnectEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.event.proxy.ProxyShutdownEvent;
import com.velocitypowered.api.proxy.ConsoleCommandSource;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.config.ProxyConfig;
import com.velocitypowered.api.proxy.messages.ChannelIdentifier;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerInfo;
import com.velocitypowered.api.scheduler.ScheduledTask;
import com.velocitypowered.api.scheduler.Scheduler;
import com.velocitypowered.api.scheduler.TaskStatus;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

public final class VelocityHost implements ProxyServer, EventManager, Scheduler, CommandManager {
    private final PrintStream out;
    private final Map<String, HostPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "velocity-scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final ConsoleCommandSource console = new ConsoleCommandSource() {
        public boolean hasPermission(String permission) {
            return true;
        }

        public void sendMessage(Component message) {
            VelocityHost.this.out.println(plain(message));
        }
    };
    private Object plugin;

    public VelocityHost(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        VelocityHost host = new VelocityHost(System.out);
        host.load(Paths.get(args.length > 0 ? args[0] : "run"));
        host.run(System.in);
    }

    /** Creates the plugin's main class through its @Inject constructor and fires ProxyInitializeEvent. */
    public Object load(Path dataDirectory) throws Exception {
        java.nio.file.Files.createDirectories(dataDirectory);
        Class<?> main = Class.forName(descriptorMain());
        for (Constructor<?> constructor : main.getDeclaredConstructors()) {
            if (!constructor.isAnnotationPresent(Inject.class)) {
                continue;
            }
            Object[] values = new Object[constructor.getParameterCount()];
            Class<?>[] types = constructor.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                if (types[i] == ProxyServer.class) {
                    values[i] = this;
                } else if (types[i] == org.slf4j.Logger.class) {
                    values[i] = new ConsoleLogger(out);
                } else if (types[i] == Path.class) {
                    values[i] = dataDirectory;
                }
            }
            constructor.setAccessible(true);
            plugin = constructor.newInstance(values);
        }
        register(plugin, plugin);
        fire(new ProxyInitializeEvent());
        return plugin;
    }

    private static String descriptorMain() throws Exception {
        try (InputStream in = VelocityHost.class.getClassLoader().getResourceAsStream("velocity-plugin.json")) {
            Matcher matcher = Pattern.compile("\"main\"\\s*:\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            matcher.find();
            return matcher.group(1);
        }
    }

    /** Reads the input's lines until its end, then shuts the plugin down. */
    public void run(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line(line);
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
                players.put(player.name.toLowerCase(), player);
                connect(player, "lobby");
                break;
            }
            case "@chat": {
                HostPlayer player = players.get(parts[1].toLowerCase());
                String text = parts.length > 2 ? parts[2] : "";
                if (text.startsWith("/")) {
                    if (fire(new CommandExecuteEvent(player, text.substring(1))).join().getResult().isAllowed()) {
                        executeAsync(player, text.substring(1)).join();
                    }
                } else if (fire(new PlayerChatEvent(player, text)).join().getResult().isAllowed()) {
                    out.println("<" + player.name + "> " + text);
                }
                break;
            }
            case "@connect":
                connect(players.get(parts[1].toLowerCase()), parts[2]);
                break;
            case "@quit":
                players.remove(parts[1].toLowerCase());
                break;
            default:
                executeAsync(console, line).join();
        }
    }

    private void connect(HostPlayer player, String name) {
        Server server = new Server(name);
        ServerPreConnectEvent pre = fire(new ServerPreConnectEvent(player, server)).join();
        if (pre.getResult().isAllowed() && player.active) {
            player.server = server;
            fire(new ServerConnectedEvent(player, server));
        }
    }

    public void shutdown() {
        fire(new ProxyShutdownEvent());
        timer.shutdownNow();
    }

    static String plain(Component component) {
        StringBuilder text = new StringBuilder();
        if (component instanceof TextComponent) {
            text.append(((TextComponent) component).content());
        }
        for (Component child : component.children()) {
            text.append(plain(child));
        }
        return text.toString();
    }

    public Collection<Player> getAllPlayers() {
        return new ArrayList<>(players.values());
    }

    public ConsoleCommandSource getConsoleCommandSource() {
        return console;
    }

    public EventManager getEventManager() {
        return this;
    }

    public Scheduler getScheduler() {
        return this;
    }

    public CommandManager getCommandManager() {
        return this;
    }

    public ProxyConfig getConfiguration() {
        return () -> true;
    }

    public void register(Object plugin, Object listener) {
        listeners.add(new Object[]{plugin, listener});
    }

    public void unregisterListeners(Object plugin) {
        listeners.removeIf(entry -> entry[0] == plugin);
    }

    public void unregisterListener(Object plugin, Object listener) {
        listeners.removeIf(entry -> entry[0] == plugin && entry[1] == listener);
    }

    public <E> CompletableFuture<E> fire(E event) {
        for (Object[] entry : listeners) {
            for (Method method : entry[1].getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(entry[1], event);
                    } catch (ReflectiveOperationException e) {
                        e.getCause().printStackTrace(out);
                    }
                }
            }
        }
        return CompletableFuture.completedFuture(event);
    }

    public TaskBuilder buildTask(Object plugin, Runnable runnable) {
        return new TaskBuilder() {
            private long delay;
            private long repeat;

            public TaskBuilder delay(long time, TimeUnit unit) {
                delay = unit.toMillis(time);
                return this;
            }

            public TaskBuilder repeat(long time, TimeUnit unit) {
                repeat = unit.toMillis(time);
                return this;
            }

            public ScheduledTask schedule() {
                ScheduledFuture<?> future = repeat > 0
                        ? timer.scheduleAtFixedRate(runnable, delay, repeat, TimeUnit.MILLISECONDS)
                        : timer.schedule(runnable, delay, TimeUnit.MILLISECONDS);
                return new ScheduledTask() {
                    public TaskStatus status() {
                        return future.isCancelled() ? TaskStatus.CANCELLED
                                : future.isDone() ? TaskStatus.FINISHED : TaskStatus.SCHEDULED;
                    }

                    public void cancel() {
                        future.cancel(false);
                    }
                };
            }
        };
    }

    public CommandMeta.Builder metaBuilder(String alias) {
        List<String> aliases = new ArrayList<>(List.of(alias));
        return new CommandMeta.Builder() {
            public CommandMeta.Builder aliases(String... more) {
                aliases.addAll(Arrays.asList(more));
                return this;
            }

            public CommandMeta build() {
                return () -> aliases;
            }
        };
    }

    public void register(CommandMeta meta, Command command) {
        for (String alias : meta.getAliases()) {
            commands.put(alias.toLowerCase(), command);
        }
    }

    public CompletableFuture<Boolean> executeAsync(CommandSource source, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (!(command instanceof SimpleCommand)) {
            source.sendMessage(Component.text("Unknown command."));
            return CompletableFuture.completedFuture(false);
        }
        String[] arguments = Arrays.copyOfRange(words, 1, words.length);
        SimpleCommand.Invocation invocation = new SimpleCommand.Invocation() {
            public CommandSource source() {
                return source;
            }

            public String[] arguments() {
                return arguments;
            }

            public String alias() {
                return words[0];
            }
        };
        if (((SimpleCommand) command).hasPermission(invocation)) {
            ((SimpleCommand) command).execute(invocation);
        }
        return CompletableFuture.completedFuture(true);
    }

    private static final class Server implements RegisteredServer, ServerConnection {
        private final ServerInfo info;

        Server(String name) {
            info = new ServerInfo(name);
        }

        public ServerInfo getServerInfo() {
            return info;
        }
    }

    private final class HostPlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final InetSocketAddress address;
        private final List<String> permissions;
        private volatile Server server;
        private volatile boolean active = true;

        HostPlayer(String name, String ip, List<String> permissions) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.address = new InetSocketAddress(ip, 25565);
            this.permissions = permissions;
        }

        public String getUsername() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public InetSocketAddress getRemoteAddress() {
            return address;
        }

        public Optional<ServerConnection> getCurrentServer() {
            return Optional.ofNullable(server);
        }

        public boolean isActive() {
            return active;
        }

        public void disconnect(Component reason) {
            active = false;
            players.remove(name.toLowerCase());
            out.println("[disconnect " + name + "] " + plain(reason));
        }

        public boolean sendPluginMessage(ChannelIdentifier identifier, byte[] data) {
            out.println("[data " + name + "] " + identifier.getId() + " " + data.length + " bytes");
            return true;
        }

        public boolean hasPermission(String permission) {
            return permissions.contains("*") || permissions.contains(permission);
        }

        public void sendMessage(Component message) {
            out.println("[to " + name + "] " + plain(message));
        }
    }

    /** The SLF4J logger that the host hands to the plugin: its console is this host's output. */
    private static final class ConsoleLogger extends org.slf4j.helpers.LegacyAbstractLogger {
        private final transient PrintStream out;

        ConsoleLogger(PrintStream out) {
            this.out = out;
            this.name = "plugin";
        }

        public boolean isTraceEnabled() {
            return false;
        }

        public boolean isDebugEnabled() {
            return false;
        }

        public boolean isInfoEnabled() {
            return true;
        }

        public boolean isWarnEnabled() {
            return true;
        }

        public boolean isErrorEnabled() {
            return true;
        }

        protected String getFullyQualifiedCallerName() {
            return null;
        }

        protected void handleNormalizedLoggingCall(org.slf4j.event.Level level, org.slf4j.Marker marker, String message,
                                                   Object[] arguments, Throwable throwable) {
            out.println("[" + level + "] " + message);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        }
    }
}
