// Stand-in Bukkit server (the server program is not served): it does the host's part for the plugin and no more.
// Usage: BukkitHost <data folder>; then reads standard input a line at a time (see README).
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class BukkitHost implements Server, PluginManager, BukkitScheduler {
    private final PrintStream out;
    private final Map<String, HostPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final List<HostTask> tasks = new CopyOnWriteArrayList<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private volatile Thread mainThread;
    // The server's main thread runs every event, command and sync task, in ticks of 50 ms.
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Server thread");
        thread.setDaemon(true);
        mainThread = thread;
        return thread;
    });
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "Craft Scheduler Thread");
        thread.setDaemon(true);
        return thread;
    });
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            BukkitHost.this.out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    private Plugin plugin;

    public BukkitHost(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                BukkitHost.this.out.println("[" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(BukkitHost.this.out);
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        BukkitHost host = new BukkitHost(System.out);
        host.load(Paths.get(args.length > 0 ? args[0] : "run"));
        host.run(System.in);
    }

    /** Loads the plugin of plugin.yml as Bukkit's plugin loader does, registers its commands, then enables it. */
    public Plugin load(Path dataFolder) throws Exception {
        Bukkit.setServer(this);
        plugin = loader.loadPlugin(dataFolder.toFile());
        onMain(plugin::onLoad);
        for (Command command : PluginCommandYamlParser.parse(plugin)) {
            commands.put(command.getName().toLowerCase(Locale.ROOT), (PluginCommand) command);
        }
        onMain(() -> {
            try {
                loader.enablePlugin(plugin);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
                disable();
            }
        });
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
     * One input line: "@join name ip [permission...]", "@chat name text", "@quit name", or else a console command.
     * Bukkit has no server switch: "@connect" is refused.
     */
    public void line(String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] parts = line.split(" ", 3);
        switch (parts[0]) {
            case "@join": {
                String[] rest = parts.length > 2 ? parts[2].split(" ") : new String[]{"127.0.0.1"};
                join(new HostPlayer(parts[1], rest[0], Arrays.asList(rest).subList(1, rest.length)));
                break;
            }
            case "@chat": {
                HostPlayer player = players.get(parts[1].toLowerCase(Locale.ROOT));
                if (player == null) {
                    out.println("No player " + parts[1] + " is online.");
                } else {
                    chat(player, parts.length > 2 ? parts[2] : "");
                }
                break;
            }
            case "@quit": {
                HostPlayer player = players.get(parts[1].toLowerCase(Locale.ROOT));
                if (player != null) {
                    onMain(() -> player.quit());
                }
                break;
            }
            case "@connect":
                out.println("Bukkit has no server switch: " + line);
                break;
            default:
                onMain(() -> dispatchCommand(console, line));
        }
    }

    // AsyncPlayerPreLoginEvent off the main thread, then PlayerJoinEvent on it.
    private void join(HostPlayer player) {
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(player.name, player.address.getAddress(), player.uuid);
        wait(async.submit(() -> callEvent(login)));
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            out.println("[disconnect " + player.name + "] " + login.getKickMessage());
            return;
        }
        onMain(() -> {
            players.put(player.name.toLowerCase(Locale.ROOT), player);
            callEvent(new PlayerJoinEvent(player, player.name + " joined the game"));
        });
    }

    // A command that the player types: PlayerCommandPreprocessEvent, then the command. Chat: AsyncPlayerChatEvent.
    private void chat(HostPlayer player, String text) {
        if (text.startsWith("/")) {
            onMain(() -> {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
                callEvent(event);
                if (!event.isCancelled()) {
                    dispatchCommand(player, event.getMessage().substring(1));
                }
            });
            return;
        }
        wait(async.submit(() -> {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, text, new HashSet<>(players.values()));
            callEvent(event);
            if (!event.isCancelled()) {
                String message = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
                out.println(message);
                for (Player recipient : event.getRecipients()) {
                    recipient.sendMessage(message);
                }
            }
        }));
    }

    public void shutdown() {
        onMain(this::disable);
        main.shutdownNow();
        async.shutdownNow();
    }

    private void disable() {
        if (plugin.isEnabled()) {
            try {
                loader.disablePlugin(plugin);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
        }
        cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    private void onMain(Runnable task) {
        if (Thread.currentThread() == mainThread) {
            task.run();
        } else {
            wait(main.submit(task));
        }
    }

    private void wait(Future<?> future) {
        try {
            future.get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace(out);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String getName() {
        return "BukkitHost";
    }

    public String getVersion() {
        return "stand-in";
    }

    public Logger getLogger() {
        return logger;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean getOnlineMode() {
        return false;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "null", e);
            return false;
        }
    }

    public void callEvent(Event event) {
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            try {
                registration.callEvent(event);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                        + registration.getPlugin().getName(), e instanceof EventException ? e.getCause() : e);
            }
        }
    }

    // Each @EventHandler method joins the HandlerList of its event type, as SimplePluginManager does.
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new HashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            method.setAccessible(true);
            try {
                HandlerList list = (HandlerList) type.getMethod("getHandlerList").invoke(null);
                list.register(new RegisteredListener(listener, (target, event) -> {
                    if (!type.isInstance(event)) {
                        return;
                    }
                    try {
                        method.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        throw new EventException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new EventException(e);
                    }
                }, handler.priority(), plugin, handler.ignoreCancelled()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName() + " has no static getHandlerList()", e);
            }
        }
    }

    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        return main.submit(task);
    }

    public void cancelTasks(Plugin plugin) {
        for (HostTask task : tasks) {
            if (task.owner == plugin) {
                task.cancel();
                tasks.remove(task);
            }
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0L, 0L, main);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0L, async);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1L, period), async);
    }

    private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period, ScheduledExecutorService executor) {
        Runnable guarded = () -> {
            try {
                task.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task of " + plugin.getName() + " generated an exception", e);
            }
        };
        long start = Math.max(0L, delay) * 50L;
        ScheduledFuture<?> future = period > 0L
                ? executor.scheduleAtFixedRate(guarded, start, period * 50L, TimeUnit.MILLISECONDS)
                : executor.schedule(guarded, start, TimeUnit.MILLISECONDS);
        tasks.removeIf(old -> old.future.isDone());
        HostTask hostTask = new HostTask(plugin, future);
        tasks.add(hostTask);
        return hostTask;
    }

    private static final class HostTask implements BukkitTask {
        private final Plugin owner;
        private final ScheduledFuture<?> future;

        HostTask(Plugin owner, ScheduledFuture<?> future) {
            this.owner = owner;
            this.future = future;
        }

        public void cancel() {
            future.cancel(false);
        }
    }

    private final class HostPlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final InetSocketAddress address;
        private final List<String> permissions;
        private volatile boolean online = true;

        HostPlayer(String name, String ip, List<String> permissions) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.address = new InetSocketAddress(ip, 25565);
            this.permissions = permissions;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public InetSocketAddress getAddress() {
            return address;
        }

        public boolean isOnline() {
            return online;
        }

        public void kickPlayer(String message) {
            if (online) {
                out.println("[disconnect " + name + "] " + message);
                quit();
            }
        }

        void quit() {
            online = false;
            players.remove(name.toLowerCase(Locale.ROOT));
            callEvent(new PlayerQuitEvent(this, name + " left the game"));
        }

        public void sendPluginMessage(Plugin source, String channel, byte[] message) {
            out.println("[data " + name + "] " + channel + " " + message.length + " bytes");
        }

        public Spigot spigot() {
            return new Spigot() {
                public void sendMessage(BaseComponent... components) {
                    HostPlayer.this.sendMessage(BaseComponent.toLegacyText(components));
                }
            };
        }

        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }

        public boolean hasPermission(String permission) {
            return permissions.contains("*") || permissions.contains(permission);
        }
    }
}
