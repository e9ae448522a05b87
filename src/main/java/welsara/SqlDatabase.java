package welsara;

import java.io.Closeable;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTransientConnectionException;
import java.sql.Statement;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipException;

import org.jetbrains.annotations.NotNull;

final class SqlDatabase extends Startable {

    protected static final LibraryLoader libraryLoader;

    private final ThreadLocal connectionHolder = new ThreadLocal();
    private ConnectionSource connectionSource;
    private AtomicBoolean initialized = new AtomicBoolean();
    private final ValueSupplier2 pluginSupplier = LazyFactory.lazy(new LoggerSupplier(this));
    private AbstractDatabase queryExecutor;

    private long lastUpdate;
    private CommandResult currentEndpoint;
    private CommandResult[] listeners;
    private AtomicLong counter;
    private boolean enabled;
    private final AtomicBoolean closing;
    private boolean debug;
    private byte mode;
    private long lastCheck;
    private long startTime;
    private String tablePrefix;
    protected static final int numberConstant;
    protected static final String textConstant;
    private static final String driverName;
    private static String[] strings;

    public final void handleError(@NotNull Throwable e) {
        BansPlugin value = (BansPlugin) plugin.getService(BansPlugin.class);
        // A SkippedException is dropped silently only when the session equals the Messages.get
        // value. Otherwise it is handled like any other error.
        if (e instanceof SkippedException) {
            if (Preconditions.areEqual(PluginAccessors.getSession(value), Messages.get(value, false, true))) {
                return;
            }
        }

        // An OutOfMemoryError, or any error while the plugin is disabled, only prints its stack
        // trace. The string copy and the extra checks are skipped.
        if (!(e instanceof OutOfMemoryError) && plugin.isEnabled()) {
            try {
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter((Writer) stringWriter));
                String stackTrace = stringWriter.toString();
                if (e instanceof SQLException) {
                    this.plugin.getLogger().severe(strings[82]);
                    String storageType = value.getSession().getStorageType();
                    Throwable lastError = plugin.getSession().getLastError();
                    int retries = value.getSession().getRetries();
                    // The retry warning is shown only while the configured retries are below 5.
                    if (retries < 5) {
                        this.plugin.getLogger().warning(strings[83] + retries + strings[84]);
                    }

                    if (e instanceof SQLTransientConnectionException) {
                        ConnectionSource source = this.getConnectionSource();
                        PoolComponent component = source == null ? null : source.getComponent();
                        // A missing source or pool component counts as size 0. With 5 retries the
                        // status is logged once the pool size reaches 4.
                        if ((component == null ? 0 : component.getSize()) >= retries - 1) {
                            this.logStatus();
                        }
                    }

                    // The && pairs bind tighter than ||, so the database is disabled only when the
                    // stack trace contains both of strings[85] and strings[86], or both of
                    // strings[87] and strings[88].
                    if (StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[85], false, 2, null) && StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[86], false, 2, null) || StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[87], false, 2, null) && StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[88], false, 2, null)) {
                        this.disable();
                    }

                    if (lastError != null) {
                        this.plugin.getLogger().severe(strings[89]);
                    } else if ((Preconditions.areEqual(storageType, strings[90]) || Preconditions.areEqual(storageType, strings[91])) && StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[92], false, 2, null)) {
                        this.plugin.getLogger().severe(strings[93]);
                    }
                }

                this.logWarnings(stackTrace);
            } catch (Exception loggingError) {
                this.plugin.getLogger().severe(strings[94]);
                loggingError.printStackTrace();
                this.plugin.getLogger().severe(strings[95]);
                e.printStackTrace();
            }
        } else {
            e.printStackTrace();
        }
    }

    public final void setTimeOffset(long timeOffset) {
        this.lastUpdate = timeOffset;
        BansPlugin g = this.getPlugin();
        // The new offset is logged only at level 10 or above.
        if (g.atLeast((byte) 10)) {
            g.logMessage(strings[1] + timeOffset + strings[2]);
        }
    }

    public final long getLastCheck() {
        return this.lastCheck;
    }

    public final void setTablePrefix(@NotNull String y) {
        this.tablePrefix = y;
    }

    private final Connection fetchConnection() {
        Connection connection;
        try {
            if (false) {
                throw (SQLException) null;
            }
            ConnectionSource source = this.connectionSource;
            // Returns null when there is no source or it is closed. An SQLException is reported
            // and also yields null, so callers must handle null.
            connection = source != null && !source.isClosed() ? source.getConnection() : null;
        } catch (SQLException e) {
            this.handleError((Throwable) e);
            connection = null;
        }
        return connection;
    }

    public final long currentTime() {
        // Adds the stored offset to the wall clock. With an offset of -2000 the result is two
        // seconds behind System.currentTimeMillis().
        return System.currentTimeMillis() + this.lastUpdate;
    }

    public final ResultSet query2(@NotNull StatementBuilder statement) {
        return this.queryExecutor.query(statement);
    }

    private final CharSequence buildPrefixed(DataType dataType, String suffix, String tablePrefix, String identifier, String index) {
        String keyPart = strings[173];
        String typePart = strings[174];
        // SQLITE replaces the type part, and every type except MYSQL replaces the key part, so
        // SQLITE gets both replacements.
        if (dataType == DataType.SQLITE) {
            typePart = strings[175];
        }

        if (dataType != DataType.MYSQL) {
            keyPart = strings[176];
        }

        CharSequence definition = (CharSequence) ('(' + identifier + strings[177] + keyPart + strings[178] + typePart + ' ' + index + ')' + tablePrefix + ' ' + suffix);
        return TemplateString.of(TemplateString.identity(strings[179] + dataType + definition));
    }

    private final String formatSql(String suffix, String column, String prefix, String tail) {
        // Always builds the definition for H2, whatever table it is used for.
        DataType fetch = DataType.H2;
        CharSequence definition = (CharSequence) ('(' + prefix + strings[184] + column + strings[185] + column + strings[186] + column + strings[187] + tail + ')' + suffix + ' ' + column);
        return TemplateString.identity(strings[188] + fetch + definition);
    }

    private final BansPlugin getPlugin() {
        return (BansPlugin) this.pluginSupplier.getValue();
    }

    public final String getEndpointName() {
        CommandResult commandResult = this.currentEndpoint;
        // Falls back to the session's message format while no endpoint is set.
        return commandResult == null ? this.getPlugin().getSession().getMessageFormat() : commandResult.toString();
    }

    private final void upgradeTables(Statement statement) {
        try {
            BansPlugin g = (BansPlugin) plugin.getService(BansPlugin.class);
            DataType[] types = DataType.values();
            int index = 0;
            int length = types.length;

            while (index < length) {
                DataType dataType = types[index];
                ++index;
                // The dialect test does not depend on the loop variable, so either every type is
                // checked or none is.
                if (Preconditions.areEqual(g.getSession().getServerDialect(), strings[387])) {
                    ResultSet resultSet = statement.executeQuery(strings[388] + dataType + '\'');
                    if (resultSet.next()) {
                        String query = resultSet.getString(strings[389]);
                        if (g.atLeast((byte) 100)) {
                            g.logMessage(strings[390] + dataType + strings[391] + query);
                        }

                        // The upgrade statement runs only when the returned value equals
                        // strings[392].
                        if (Preconditions.areEqual(query, strings[392])) {
                            this.plugin.getLogger().info(strings[393] + dataType + strings[394]);

                            // A failed upgrade of one table is ignored so the remaining types are
                            // still processed.
                            try {
                                statement.execute(strings[395] + dataType + strings[396]);
                            } catch (SQLException ignored) {
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Rethrows any Throwable, checked ones included, without wrapping.
            throw rethrow$(e);
        }
    }

    /**
     * Returns the instance's own flag, so setting it changes this database's running state.
     */
    public static final AtomicBoolean getRunning(SqlDatabase database) {
        return database.initialized;
    }

    // Trims the name and answers strings[157] instead when it starts with one of the checked prefixes.
    public final String sanitizeName(@NotNull String name) {
        CharSequence sequence = (CharSequence) name;
        int start = 0;
        int end = sequence.length() - 1;
        boolean startFound = false;

        while (start <= end) {
            // The first phase advances the start until a non-whitespace character is found, then
            // the second phase moves the end back.
            char current = sequence.charAt(!startFound ? start : end);
            // Every character at or below code 32 counts as whitespace. An all-whitespace name
            // trims to an empty string.
            boolean whitespace = Preconditions.compare(current, 32) <= 0;
            if (!startFound) {
                if (!whitespace) {
                    startFound = true;
                    continue;
                }

                ++start;
                continue;
            }

            if (!whitespace) {
                break;
            }

            --end;
        }

        String trimmed = sequence.subSequence(start, end + 1).toString();
        // When no prefix matches, the original untrimmed name is returned. For example, "  abc "
        // comes back with its spaces intact.
        return !StringSearch.startsWith(trimmed, strings[151], false, 2, null) && !StringSearch.startsWith(trimmed, strings[152], false, 2, null) && !StringSearch.startsWith(trimmed, strings[153], false, 2, null) && !StringSearch.startsWith(trimmed, libraryLoader.getAlias1(), false, 2, null) && !StringSearch.startsWith(trimmed, libraryLoader.getAlias2(), false, 2, null) && !StringSearch.startsWith(trimmed, libraryLoader.getAlias3(), false, 2, null) && !StringSearch.startsWith(trimmed, strings[154], false, 2, null) && !StringSearch.startsWith(trimmed, strings[155], false, 2, null) && !StringSearch.startsWith(trimmed, strings[156], false, 2, null) ? name : strings[157];
    }

    public SqlDatabase(@NotNull LitePlugin plugin) {
        super(plugin);
        this.queryExecutor = new AbstractDatabase(plugin);
        this.listeners = new CommandResult[0];
        this.counter = new AtomicLong(0L);
        this.enabled = true;
        this.closing = new AtomicBoolean(false);
        this.tablePrefix = strings[0];
    }

    @Override
    public void execute() {
        BansPlugin g = (BansPlugin) plugin.getService(BansPlugin.class);
        g.start();
        // The start time is taken before connecting so it is what connect receives.
        long nanoTime = System.nanoTime();

        try {
            // Debug mode skips connecting entirely, although the plugin service has already been
            // started.
            if (this.debug) {
                return;
            }

            this.connect(nanoTime, g.getSession().getStorageType());
        } catch (Throwable e) {
            this.handleError(e);
        }
    }

    // Fills in the default flags selected by the mask before delegating.
    public static void initialize$default(SqlDatabase database, long time, boolean first, boolean second, boolean third, int mask, Object marker) {
        // Bit 1 would stand for time, which has no default, so only bits 2, 4 and 8 are read. The
        // marker is ignored.
        if ((mask & 2) != 0) {
            first = true;
        }

        if ((mask & 4) != 0) {
            second = true;
        }

        if ((mask & 8) != 0) {
            third = true;
        }

        database.initialize(time, first, second, third);
    }

    public final CommandResult getCurrentEndpoint() {
        return this.currentEndpoint;
    }

    public static final String getDriverName() {
        return driverName;
    }

    // Fills in the default arguments selected by the mask before delegating.
    public static void migrate$default(SqlDatabase database, Database2 connection, long time, boolean flag, int mask, Object marker) {
        // Bit 2 resets time to 0 and bit 4 resets the flag to false. The marker is ignored.
        if ((mask & 2) != 0) {
            time = 0L;
        }

        if ((mask & 4) != 0) {
            flag = false;
        }

        database.migrate(connection, time, flag);
    }

    private final void createTables(Statement statement) {
        String[] defaultStatements = new String[8];
        defaultStatements[0] = strings[373];
        defaultStatements[1] = strings[374];
        defaultStatements[2] = strings[375];
        defaultStatements[3] = strings[376];
        defaultStatements[4] = strings[377];
        defaultStatements[5] = strings[378];
        defaultStatements[6] = strings[379];
        defaultStatements[7] = strings[380];
        String[] h2Statements = new String[]{strings[381], strings[382], strings[383]};
        DataType[] types = DataType.values();
        int index = 0;
        int length = types.length;

        while (index < length) {
            DataType dataType = types[index];
            ++index;
            // Supported types get the eight default statements. Among unsupported types only H2
            // gets its three statements, and the rest get nothing.
            if (dataType.isSupported()) {
                this.runStatementBatch(defaultStatements, statement, dataType);
            } else if (dataType == DataType.H2) {
                this.runStatementBatch(h2Statements, statement, dataType);
            }
        }
    }

    public final Database2 openConnection() {
        return this.createConnection(false);
    }

    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public void close() {
        try {
            AsyncBatchWriter writer = (AsyncBatchWriter) this.plugin.getService(AsyncBatchWriter.class);
            // Entries still queued in the batch writer are registered through one connection
            // before the pool is shut down.
            if (!((Collection) writer.getQueue()).isEmpty()) {
                boolean readOnly = false;

                try {
                    if (false) {
                        throw (SQLException) null;
                    }
                    Database2 connection = this.createConnection(readOnly);
                    // The flush connection sits in the thread-local only while the queue is
                    // registered. The finally below removes it even when registering fails.
                    this.getConnectionHolder().set(connection);
                    Closeable closeable = (Closeable) connection;
                    Throwable failure = null;

                    try {
                        for (CompositeKey key : (Iterable<CompositeKey>) writer.getQueue()) {
                            Database2.register(connection, key.getName(), key.getWorld(), key.getServer(), false, 8, null);
                        }
                    } catch (Throwable e) {
                        failure = e;
                        throw e;
                    } finally {
                        // Closes the connection whether or not registering a key threw, passing
                        // along the failure, if any.
                        Closer.close(closeable, failure);
                    }
                } catch (SQLException e) {
                    // A recoverable SQLException is swallowed and shutdown continues. Any other
                    // one propagates before the flag is cleared and the source is closed.
                    if (!this.isRecoverable((Throwable) e)) {
                        throw e;
                    }
                } finally {
                    this.getConnectionHolder().remove();
                }
            }

            // The running flag is cleared before the source is closed. With connectionSource then
            // null, fetchConnection returns null from here on.
            this.initialized.set(false);
            ConnectionSource source = this.connectionSource;
            if (source != null) {
                source.close();
            }

            this.connectionSource = null;
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    public final byte getLevel() {
        return this.mode;
    }

    public final Driver loadDriver(@NotNull DriverSpec spec, boolean retry) {
        BansPlugin fast = (BansPlugin) this.plugin.getService(BansPlugin.class);
        String className = spec.getClassName();
        String message = Preconditions.format(strings[108], spec);
        // Progress messages are logged only while the database is not yet marked running.
        if (!getRunning(this).get()) {
            this.plugin.getLogger().info(message);
        }

        if (fast.isDebugEnabled()) {
            String prefix = strings[109];
            String fileName;
            if (spec.getPath() == null) {
                fileName = Preconditions.format(spec.getClassName(), strings[110]);
            } else {
                // The name is everything after the first '/'. "libs/driver.jar" gives
                // "driver.jar", but "a/b/driver.jar" gives "b/driver.jar".
                int slash = StringSearch.indexOf((CharSequence) spec.getPath(), '/', 0, false, 6, null);
                if (slash >= 0 && slash <= spec.getPath().length() - 1) {
                    fileName = spec.getPath().substring(slash + 1);
                } else {
                    fileName = Preconditions.format(spec.getClassName(), strings[111]);
                }
            }

            fast.logMessage(Preconditions.format(prefix, fileName));
        }

        // Driver jars live in a folder under the plugin's data folder.
        File librariesFolder = FileUtils2.normalize(new File(this.plugin.getDataFolder(), strings[114]));
        String jarName;
        if (spec.getPath() == null) {
            jarName = Preconditions.format(spec.getClassName(), strings[115]);
        } else {
            int slash = StringSearch.indexOf((CharSequence) spec.getPath(), '/', 0, false, 6, null);
            if (slash >= 0 && slash <= spec.getPath().length() - 1) {
                jarName = spec.getPath().substring(slash + 1);
            } else {
                jarName = Preconditions.format(spec.getClassName(), strings[116]);
            }
        }

        File jarFile = new File(librariesFolder, jarName);
        File dataFolder = this.plugin.getDataFolder();
        String legacyName;
        if (spec.getPath() == null) {
            legacyName = Preconditions.format(spec.getClassName(), strings[119]);
        } else {
            int slash = StringSearch.indexOf((CharSequence) spec.getPath(), '/', 0, false, 6, null);
            if (slash >= 0 && slash <= spec.getPath().length() - 1) {
                legacyName = spec.getPath().substring(slash + 1);
            } else {
                legacyName = Preconditions.format(spec.getClassName(), strings[120]);
            }
        }

        File legacyFile = new File(dataFolder, legacyName);
        // A jar left in the data folder root is moved into the libraries folder only when no jar
        // is there yet. If the rename fails, loading goes on as if none existed.
        if (legacyFile.exists() && !jarFile.exists()) {
            legacyFile.renameTo(jarFile);
        }

        try {
            // A null driver means the jar could not be loaded, which triggers a download when the
            // spec has a path.
            Driver driver = libraryLoader.load(spec.getJarName(), jarFile);
            if (driver == null) {
                if (!getRunning(this).get()) {
                    this.plugin.getLogger().info(strings[123]);
                }

                String url = spec.getPath();
                if (url != null) {
                    if (!getRunning(this).get()) {
                        this.plugin.getLogger().info(strings[124] + className + strings[125] + url);
                    }

                    if (!getRunning(this).get()) {
                        this.plugin.getLogger().info(strings[126] + className + strings[127]);
                    }

                    try {
                        // A failed download is reported and ends loading with null.
                        Downloader.download(BansPlugin.instance, jarFile.toString(), url, null, null, 12, null);
                    } catch (Exception e) {
                        this.plugin.getLogger().severe(strings[128] + className + strings[129]);
                        this.handleError((Throwable) e);
                        return null;
                    }

                    if (jarFile.exists()) {
                        if (!getRunning(this).get()) {
                            this.plugin.getLogger().info(strings[130] + className + strings[131]);
                        }
                    } else {
                        this.plugin.getLogger().warning(strings[132]);
                    }
                }
            }

            if (driver == null) {
                try {
                    // The second attempt runs even when there was no path to download from.
                    driver = libraryLoader.load(spec.getJarName(), jarFile);
                    if (driver == null) {
                        this.plugin.getLogger().severe(strings[133]);
                        return null;
                    }

                    if (!getRunning(this).get()) {
                        this.plugin.getLogger().info(strings[134] + className + strings[135]);
                    }
                } catch (Throwable e) {
                    this.plugin.getLogger().severe(strings[136] + spec + '.');
                    this.handleError(e);
                    // A ZipException gets one retry: the jar is deleted and loading restarts with
                    // retry false. A second ZipException then returns null, so there is at most
                    // one re-download.
                    if (e instanceof ZipException && retry) {
                        this.plugin.getLogger().severe(strings[137]);
                        if (jarFile.exists() && jarFile.delete()) {
                            this.plugin.getLogger().severe(Preconditions.format(strings[138], jarFile));
                        }

                        return this.loadDriver(spec, false);
                    }

                    return null;
                }
            }

            return driver;
        } catch (Exception e) {
            message = strings[139] + jarFile + ':';
            if (!getRunning(this).get()) {
                this.plugin.getLogger().info(message);
            }

            this.handleError((Throwable) e);
            return null;
        }
    }
}
