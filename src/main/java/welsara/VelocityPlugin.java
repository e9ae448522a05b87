/*
 * Adapts the plugin core to a Velocity proxy. Velocity injects the proxy, logger and data
 * directory, and its initialize and shutdown events drive enable and disable on the shared
 * PluginBase. Many other methods only read from or forward to that PluginBase. Tick delays are
 * converted to milliseconds for the proxy scheduler, and each scheduled handle is kept in a list
 * so finished ones can be purged and the rest cancelled together. Sync, async and plain tasks all
 * run on one lazily created cached thread pool, and sender wrappers are cached by player username.
 */
package welsara;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.Inject;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.event.proxy.ProxyShutdownEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.scheduler.ScheduledTask;
import com.velocitypowered.api.scheduler.TaskStatus;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.slf4j.Logger;

@Plugin(
        id = "welsara",
        name = "WelsaRa",
        version = "2.8.10",
        url = "https://plugins.example/resources/ban-plugin/",
        description = "Lightweight banning plugin with full UUID support.",
        authors = "Example Author"
)
final class VelocityPlugin implements LitePlugin {
    /**
     * Shared core state holding the sender map, executor, components, flags and config; many of
     * the methods below read its fields or forward to it.
     */
    private final PluginBase state = new PluginBase(this);
    private final ProxyServer proxy;
    private final SlfLoggerAdapter logger;
    private final Path dataDirectory;
    /**
     * Handles of scheduled proxy tasks; multi-step work on it is done under the list's own lock so
     * purging, cancelling and adding do not interleave.
     */
    private final List tasks = Collections.synchronizedList(new ArrayList<>());
    private static String[] strings;

    static {
        initStrings();
    }

    @Override
    public void runTaskTimer(Runnable runnable, long delay, long period) {
        scheduleRepeating(runnable, delay, period);
    }

    @Override
    public void setTaskProvider(TaskProvider provider) {
        state.taskManager = provider;
    }

    @Override
    public Sender getConsoleSender() {
        return getSender(proxy.getConsoleCommandSource());
    }

    @Override
    public Sender removeSender(Object sender) {
        // Removes a cached wrapper: a Sender by its name, a player by username, and any other
        // source under strings[5]. Any other object throws IllegalArgumentException, and the
        // result is the removed wrapper or null.
        if (!(sender instanceof CommandSource)) {
            if (sender instanceof Sender) {
                return (Sender) state.tasks.remove(((Sender) sender).getName());
            }
            throw new IllegalArgumentException();
        }
        String key = strings[5];
        if (sender instanceof Player) {
            key = ((Player) sender).getUsername();
        }
        return (Sender) state.tasks.remove(key);
    }

    @Override
    public boolean isRunning() {
        return state.running;
    }

    private static final void initStrings() {
        strings = new String[]{StringCipher.decode("", -998733411),
                StringCipher.decode("", 2100859982),
                StringCipher.decode("", -1448559023),
                StringCipher.decode("", 82128026),
                StringCipher.decode("", 1518658774),
                StringCipher.decode("", -532084405),
                StringCipher.decode("", 1791346091)};
    }

    @Override
    public void runTask(Runnable runnable) {
        // Runs on the worker pool, as runSync does, because this class has no separate main-thread
        // path.
        runAsync(runnable);
    }

    @Override
    public String getPlatformName() {
        return strings[3];
    }

    @Override
    public Sender getSender(Object sender) {
        // A Sender passes through unchanged, and a CommandSource is cached under its player
        // username or under strings[6] when it is not a player. Anything else throws
        // IllegalArgumentException.
        if (!(sender instanceof CommandSource)) {
            if (sender instanceof Sender) {
                return (Sender) sender;
            }
            throw new IllegalArgumentException();
        }
        CommandSource source = (CommandSource) sender;
        Map senders = state.tasks;
        String key = strings[6];
        if (source instanceof Player) {
            key = ((Player) source).getUsername();
        }
        Sender cached = (Sender) senders.get(key);
        // Replace the cached wrapper when it belongs to another source object
        if (cached == null || cached.getSender() != source) {
            // The new wrapper overwrites the entry under the same key; for example, a second
            // Player object with the same username gets a fresh wrapper.
            cached = new VelocitySender(this, source);
            senders.put(key, cached);
        }
        return cached;
    }

    @Override
    public void runAsync(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    @Inject
    public VelocityPlugin(ProxyServer proxy, Logger slf4jLogger, @DataDirectory Path dataDirectory) {
        this.proxy = proxy;
        // Wraps the injected SLF4J logger under the name returned by getName.
        logger = new SlfLoggerAdapter(slf4jLogger, getName());
        this.dataDirectory = dataDirectory;
    }

    @Override
    public void scheduleRepeating(Runnable runnable, long delay, long period) {
        // With 50 ms ticks, a delay of 20 and a period of 40 first runs after 1000 ms and then
        // every 2000 ms; finished handles are purged first so the list does not keep dead entries.
        purgeFinishedTasks();
        // Delays are given in ticks of 50 ms
        tasks.add(proxy.getScheduler().buildTask(this, runnable).delay(delay * 50L, TimeUnit.MILLISECONDS)
                .repeat(period * 50L, TimeUnit.MILLISECONDS).schedule());
    }

    public void purgeFinishedTasks() {
        synchronized (tasks) {
            // Any status other than SCHEDULED, such as finished or cancelled, drops the handle.
            tasks.removeIf((Predicate<ScheduledTask>) task -> task.status() != TaskStatus.SCHEDULED);
        }
    }

    /**
     * Velocity calls these subscribed methods when the proxy starts and stops, and they forward to
     * enable and disable.
     */
    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event) {
        enable();
    }

    @Override
    public void setCommandRegistrar(CommandRegistrar scheduler) {
        state.scheduler = scheduler;
    }

    @Override
    public boolean isEnabled() {
        return state.running;
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public void registerListeners(Listener[] listeners) {
        for (Listener listener : listeners) {
            // Each listener is registered with this plugin as owner, which lets
            // unregisterAllListeners remove them in one call.
            proxy.getEventManager().register(this, listener);
        }
    }

    @Override
    public ResourceWriter createResourceWriter(File file) {
        return new ResourceWriterFactory(this).create(file);
    }

    @Override
    public Startable[] getComponents() {
        return state.commands;
    }

    @Override
    public CommandRegistrar getCommandRegistrar() {
        return state.scheduler;
    }

    @Subscribe
    public void onProxyShutdown(ProxyShutdownEvent event) {
        disable();
    }

    @Override
    public boolean startComponent(Startable command) {
        // The component is started first, and it is installed only if it is then ready; one object
        // can become both task provider and command registrar.
        command.start();
        boolean enabled = command.isReady();
        if (enabled) {
            if (command instanceof VelocityPlayerSource) {
                setTaskProvider((TaskProvider) command);
            }
            if (command instanceof VelocityCommandRegistrar) {
                setCommandRegistrar((CommandRegistrar) command);
            }
        }
        return enabled;
    }

    @Override
    public boolean isDisabled() {
        return state.disabled.get();
    }

    @Override
    public Sender[] getOnlineSenders() {
        return state.getSettingsArray();
    }

    @Override
    public int getTaskCount() {
        return state.getTaskCount();
    }

    @Override
    public ResourceWriter loadConfig() {
        // The config file is strings[0] inside the data directory.
        return createResourceWriter(new File(getDataFolder(), strings[0]));
    }

    @Override
    public void disable() {
        state.disable();
    }

    public ResourceWriter getConfig() {
        return state.config;
    }

    @Override
    public void cancelTasks() {
        purgeFinishedTasks();
        // Cancel and clear share one lock, so no handle added in between is dropped without being
        // cancelled.
        synchronized (tasks) {
            tasks.forEach((Consumer<ScheduledTask>) ScheduledTask::cancel);
            tasks.clear();
        }
    }

    @Override
    public Map getSenderMap() {
        return state.tasks;
    }

    @Override
    public void unregisterAllListeners() {
        proxy.getEventManager().unregisterListeners(this);
    }

    @Override
    public byte getPlatformId() {
        // Id 2 selects the Velocity bridge in CommandMessenger.deliverMessage.
        return 2;
    }

    @Override
    public long getUptime() {
        return state.getUptime();
    }

    @Override
    public PluginBase getPluginBase() {
        return state;
    }

    @Override
    public String getVersion() {
        // The version is read at runtime from this class's Plugin annotation.
        return getClass().getAnnotation(Plugin.class).version();
    }

    @Override
    public Startable getComponent(Class type) {
        return state.getCommand(type);
    }

    @Override
    public void runTaskLater(Runnable runnable, long delay) {
        scheduleDelayed(runnable, delay);
    }

    @Override
    public Startable[] getLoadedComponents() {
        return state.getCommands();
    }

    @Override
    public File getDataFolder() {
        return dataDirectory.toFile();
    }

    @Override
    public void saveResource(String name) {
        ResourceWriter.saveResource(getDataFolder(), name, false);
    }

    @Override
    public boolean loadClass(String name, Listener[] aliases) {
        return state.loadClass(name, aliases);
    }

    @Override
    public void enable() {
        state.enable();
    }

    @Override
    public void runSync(Runnable runnable) {
        runAsync(runnable);
    }

    @Override
    public void scheduleDelayed(Runnable runnable, long delay) {
        // A delay of zero is allowed; a negative one is rejected, with its value appended to
        // strings[4].
        if (delay < 0L) {
            throw new IllegalArgumentException(strings[4] + delay);
        }
        purgeFinishedTasks();
        // One-shot form with the same 50 ms tick conversion and no repeat, so a delay of 10 runs
        // once after 500 ms.
        tasks.add(proxy.getScheduler().buildTask(this, runnable).delay(delay * 50L, TimeUnit.MILLISECONDS).schedule());
    }

    @Override
    public ClassPathLocator getClassPathLocator() {
        return state.loader;
    }

    public ProxyServer getProxy() {
        return proxy;
    }

    @Override
    public java.util.logging.Logger getLogger() {
        return logger;
    }

    @Override
    public Sender getDefaultSender() {
        return state.settings;
    }

    @Override
    public ThreadPoolExecutor getExecutor() {
        ThreadPoolExecutor threadPoolExecutor = state.executor;
        // Returns the stored pool when it exists and is not shut down, or whenever the core is not
        // enabled, even if that pool is null or shut down. Otherwise it creates and stores a new
        // cached pool whose threads are named getName() plus strings[2].
        if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown() || !state.enabled.get()) {
            return threadPoolExecutor;
        }
        ThreadFactoryBuilder builder = new ThreadFactoryBuilder().setNameFormat(getName() + strings[2]);
        return state.executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(builder.build());
    }

    @Override
    public void unregisterListeners(Listener[] listeners) {
        for (Listener listener : listeners) {
            // Removes only the given listeners, unlike unregisterAllListeners.
            proxy.getEventManager().unregisterListener(this, listener);
        }
    }
}
