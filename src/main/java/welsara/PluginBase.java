/*
 * Runs a LitePlugin's enable and disable sequences and keeps the state between them. enable loads
 * settings, a file, config and commands from the plugin, starts its modules and calls the
 * class-path loader. disable stops the commands, releases plugin resources, clears the tasks map
 * and shuts down the executor. getSender caches sender wrappers in that map, so they last only
 * until the next disable.
 */
package welsara;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

final class PluginBase {
    private final LitePlugin plugin;
    protected ClassPathLocator loader;
    protected Sender settings;
    protected CommandRegistrar scheduler;
    protected ResourceWriter config;
    protected TaskProvider taskManager;
    protected ThreadPoolExecutor executor;
    /**
     * Starts as the plugin defaults, so getCommand and disable have an array to walk before enable
     * replaces it with createCommands.
     */
    protected Startable[] commands = LitePlugin.DEFAULT_COMMANDS;
    protected Map tasks = new ConcurrentHashMap();
    protected AtomicBoolean enabled = new AtomicBoolean(false);
    protected AtomicBoolean disabled = new AtomicBoolean(false);
    /**
     * Zero until enable runs, so getUptime called before then returns the current epoch
     * milliseconds.
     */
    protected long enabledAt;
    protected boolean running;
    private static String[] strings;

    public PluginBase(LitePlugin plugin) {
        this.plugin = plugin;
        this.loader = new ClassPathLocator(this.plugin);
    }

    public Startable[] getCommands() {
        // Asks ModuleLoader anew on each call; getCommand searches the commands field instead.
        return ModuleLoader.loadEnabledModules(this.plugin);
    }

    public String getVersionString() {
        // 'v' plus a String is string concatenation, so version 1.2 gives v1.2, then a stored
        // text, the details and another stored text.
        return 'v' + this.plugin.getVersion() + strings[3] + this.plugin.getVersionDetails() + strings[4];
    }

    public String getShortVersion() {
        return 'v' + this.plugin.getVersion() + strings[2];
    }

    public void enable() {
        // A second enable first tears down the running instance.
        if (this.enabled.get()) {
            this.plugin.getLogger().warning(strings[0]);
            disable();
        }
        this.enabledAt = System.currentTimeMillis();
        this.enabled.set(true);
        Services.INSTANCE.update(this.plugin);
        this.settings = this.plugin.loadSettings();
        try {
            // A failure is printed and startup goes on without this file.
            this.plugin.loadFile(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.config = this.plugin.loadConfig();
        this.commands = this.plugin.createCommands();
        Startable[] modules = this.plugin.getModules();
        for (Startable startable : modules) {
            // These modules come from getModules, not from commands; the stop loop in disable
            // walks only commands.
            this.plugin.startComponent(startable);
        }
        this.plugin.getLogger().info(getVersionString());
        this.loader.load(false);
        this.running = true;
    }

    public Sender[] getSettingsArray() {
        TaskProvider taskProvider = this.taskManager;
        return taskProvider != null ? taskProvider.getSenders() : Sender.EMPTY;
    }

    public Startable getCommand(Class type) {
        Startable[] modules = this.commands;
        int length = modules.length;
        for (int i = 0; i < length; i++) {
            Startable module = modules[i];
            // Exact class identity, so subclasses of type do not match; the first match is
            // returned, and null when there is none.
            if (module.getClass() == type) {
                return module;
            }
        }
        return null;
    }

    // The plugin's wrapper of a host's sender, under its name, made anew when the host object changed.
    public Sender getSender(Object handle, String key, Supplier<Sender> create) {
        Sender cached = (Sender) this.tasks.get(key);
        // A new wrapper replaces the cached one whenever it wraps a different object than handle;
        // key and the created Sender must not be null, since ConcurrentHashMap rejects null keys
        // and values.
        if (cached == null || cached.getSender() != handle) {
            cached = create.get();
            this.tasks.put(key, cached);
        }
        return cached;
    }

    public long getUptime() {
        return System.currentTimeMillis() - this.enabledAt;
    }

    public boolean loadClass(String className, Listener[] events) {
        try {
            Class.forName(className);
            // Listeners are registered only when the class is found; Class.forName also
            // initializes it.
            this.plugin.registerListeners(events);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public int getTaskCount() {
        TaskProvider taskProvider = this.taskManager;
        if (taskProvider != null) {
            return taskProvider.getTaskCount();
        }
        return 0;
    }

    public void disable() {
        // disabled is true only while this teardown runs and is reset at the end.
        this.disabled.set(true);
        this.enabled.set(false);
        this.running = false;
        Startable[] modules = this.commands;
        for (Startable startable : modules) {
            startable.stop();
        }
        this.plugin.releaseResources();
        this.plugin.shutdownServices();
        this.config = null;
        this.tasks.clear();
        ThreadPoolExecutor executor = this.executor;
        if (executor != null) {
            try {
                executor.shutdown();
                // Waits at most two seconds; unfinished work does not stop the rest of disable.
                executor.awaitTermination(2L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.plugin.getLogger().info(getShortVersion());
        this.settings = null;
        this.executor = null;
        this.disabled.set(false);
    }

    private static final void initStrings() {
        String[] strArr = new String[5];
        strArr[0] = StringDecoder.decode("", 2116626270);
        strArr[1] = StringDecoder.decode("", 531928273);
        strArr[2] = StringDecoder.decode("", -952358879);
        strArr[3] = StringDecoder.decode("", -10294538);
        strArr[4] = StringDecoder.decode("", -1495960575);
        strings = strArr;
    }

    static {
        initStrings();
    }
}
