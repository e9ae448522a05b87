package welsara;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The core module: the settings (config.yml) and messages (messages.yml) of the data folder, and logging.
final class BansPlugin extends PluginModule {
    protected static final ResourceInstaller instance = new ResourceInstaller();
    @NotNull
    protected final LitePlugin platform;
    protected DatabaseConfig settings;
    @Nullable
    private HostResolver cache;
    private byte state;
    private int peakPlayers;
    @Nullable
    private Throwable warning;
    @Nullable
    private ServerEntry handler;

    BansPlugin(@NotNull LitePlugin plugin) {
        super(plugin);
        this.platform = plugin;
    }

    // Loads the files once; later starts (other modules call start()) keep them.
    @Override
    public void enable() {
        if (this.settings != null) {
            return;
        }
        loadConfig();
        if (this.settings.isLookupFilesEnabled()) {
            this.plugin.runAsync(new FolderUpdater(this, (ErrorHandler) this.plugin.getComponent(ErrorHandler.class),
                    new File(this.plugin.getDataFolder(), "lookup"), this.settings));
        }
    }

    // Writes the default files into the data folder when absent, then (re-)reads them.
    public final DatabaseConfig loadConfig() {
        DatabaseConfig config = new SettingsLoader(this.plugin).build();
        this.warning = config.getLastError();
        setSession(config);
        return config;
    }

    public final void setSession(@NotNull DatabaseConfig session) {
        this.settings = session;
    }

    @NotNull
    public final DatabaseConfig getSession() {
        start();
        return this.settings;
    }

    public final DatabaseConfig getSettings() {
        return getSession();
    }

    public final DatabaseConfig getConfig() {
        return getSession();
    }

    public final DatabaseConfig getDatabaseConfig() {
        return getSession();
    }

    public final void setDatabaseConfig(@NotNull DatabaseConfig config) {
        setSession(config);
    }

    public final void setDatabase(@NotNull DatabaseConfig config) {
        setSession(config);
    }

    public final ThreadLocal dateFormat() {
        return getSession().getDateFormat();
    }

    public final LitePlugin getContext() {
        return this.plugin;
    }

    public final BansPlugin getInstance() {
        return this;
    }

    // True while the plugin shuts down: PunishmentNotifier then queues no more joins for the batch writer, which the
    // storage's stop flushes.
    public final boolean isStopping() {
        return this.plugin.isStopping();
    }

    @Nullable
    public final HostResolver getCache() {
        return this.cache;
    }

    @Nullable
    public final HostResolver getHostResolver() {
        return this.cache;
    }

    public final void setCache(@Nullable HostResolver cache) {
        this.cache = cache;
    }

    // This server's entry in the database, as the start banner shows it.
    public final void setHandler(@Nullable ServerEntry handler) {
        this.handler = handler;
    }

    // The address under which a sender's chat or command is checked.
    public final String resolve(@NotNull Sender sender, @Nullable Object event) {
        return sender.getIp();
    }

    // A name as the configuration renames it (server-names), else the name itself.
    @NotNull
    public final String translate(@Nullable String key) {
        return key == null ? "" : getSession().getServerNames().getOrDefault(key, key);
    }

    // The lookup data of a player (a uuid, or a name that resolves to one): the profile name that the lookup service
    // (uuid-lookup-address) gives, or PlayerLookupCommand's failure marker where it can't answer.
    @NotNull
    public final String lookup(@NotNull String nameOrUuid) {
        String uuid = nameOrUuid;
        if (!UuidParser.isUuid(uuid)) {
            PlayerKey profile = UuidConverter.INSTANCE.lookup(nameOrUuid);
            uuid = profile == null || profile.getUuid() == null ? null : profile.getUuid().toString();
        }
        String name = uuid == null ? null : UuidConverter.INSTANCE.nameOf(uuid);
        return name == null ? PlayerLookupCommand.strings11[1] : name;
    }

    // The peak of online players (BungeeCord).
    public final int getPeakPlayers() {
        return this.peakPlayers;
    }

    public final void setPeakPlayers(int peakPlayers) {
        this.peakPlayers = peakPlayers;
    }

    // Problem flags: set where the code reaches a state it does not expect.
    public final void setState(byte flag, boolean set) {
        this.state = (byte) (set ? this.state | flag : this.state & ~flag);
    }

    public final void fail(byte flag) {
        setState(flag, true);
    }

    public final void failWith(byte flag, boolean set) {
        setState(flag, set);
    }

    public final BansPlugin getState() {
        return this;
    }

    public final boolean isFlagged() {
        return this.state != 0;
    }

    @Nullable
    public final Throwable getWarning() {
        return this.warning;
    }

    @Nullable
    public final String getWarningDetail() {
        return this.warning == null ? null : String.valueOf(this.warning.getMessage());
    }

    // Debug level: the "debug" setting, changed at run time by the admin command (DatabaseConfig.setMode).
    public final boolean atLeast(byte level) {
        return getSession().getDebugLevel() >= level;
    }

    public final boolean isDebug() {
        return getSession().getDebugLevel() > 0;
    }

    public final boolean isDebugEnabled() {
        return isDebug();
    }

    public final boolean isDebugEnabled(byte level) {
        return atLeast(level);
    }

    public final boolean isDebugLevel(byte level) {
        return atLeast(level);
    }

    public final boolean isLogLevelEnabled(byte level) {
        return atLeast(level);
    }

    public final String getModeInfo() {
        byte mode = getSession().getDebugLevel();
        return mode <= 0 ? "off" : mode < 10 ? "basic" : "verbose";
    }

    public final String getModeDetail() {
        return "configured " + getSession().getConfiguredDebugLevel();
    }

    public final void info(String message) {
        this.plugin.getLogger().info(message);
    }

    public final void logMessage(Object message) {
        this.plugin.getLogger().info("[debug] " + message);
    }

    public final void debug(Object message) {
        logMessage(message);
    }

    public final void log(Object message) {
        logMessage(message);
    }

    public final void log(byte level, String message) {
        logIfLevel(level, message);
    }

    // Logs a message, or a Throwable with its stack trace, from the given debug level on.
    public final void log(Object message, int level) {
        if (atLeast((byte) level)) {
            if (message instanceof Throwable) {
                this.plugin.getLogger().warning(withTrace((Throwable) message));
            } else {
                logMessage(message);
            }
        }
    }

    public static void log(BansPlugin plugin, Object message, int level, int mask, Object marker) {
        plugin.log(message, (mask & 2) != 0 ? 0 : level);
    }

    public final void logIfLevel(byte level, Object message) {
        log(message, level);
    }

    public final int logEach(String[] lines) {
        for (String line : lines) {
            logMessage(line);
        }
        return lines.length;
    }

    public final void reportMessage(String message, int level) {
        if (atLeast((byte) level)) {
            this.plugin.getLogger().warning(message);
        }
    }

    // Logs an error with its stack trace from the given debug level on (0: always).
    public final void report(Throwable error, int level) {
        if (atLeast((byte) level)) {
            this.plugin.getLogger().severe(withTrace(error));
        }
    }

    public final void handleError(Throwable error, int level) {
        report(error, level);
    }

    // The error and its stack trace as one text (the Velocity logger adapter takes no Throwable).
    static String withTrace(Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    public static void report(BansPlugin plugin, Throwable error, int level, int mask, Object marker) {
        plugin.report(error, (mask & 2) != 0 ? 0 : level);
    }

    public static void report$default(BansPlugin plugin, Throwable error, int level, int mask, Object marker) {
        report(plugin, error, level, mask, marker);
    }

    public static void reportError(BansPlugin plugin, Throwable error, int level, int mask, Object marker) {
        report(plugin, error, level, mask, marker);
    }

    public static void handleError(BansPlugin plugin, Throwable error, int level, int mask, Object marker) {
        report(plugin, error, level, mask, marker);
    }

    public static void logError(BansPlugin plugin, Throwable error, int level, int mask, Object marker) {
        report(plugin, error, level, mask, marker);
    }

    public static void logError$default(BansPlugin plugin, Throwable error, int level, int mask, Object marker) {
        report(plugin, error, level, mask, marker);
    }
}
