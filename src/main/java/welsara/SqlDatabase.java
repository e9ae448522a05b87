/*
 * Loads a JDBC driver jar, opens a Hikari connection pool for the bans storage, builds and
 * migrates the schema, and shuts the pool down. execute hands the storage type to the abstract
 * connect, and connect(int) repeats that until the initialized flag is set. initialize then builds
 * the schema through one Statement batch, commits it and migrates the server row. fetchConnection
 * draws connections from the shared connectionSource, and openConnection wraps them, using
 * FallbackDatabase when none is usable. Failures are routed to handleError, which sends the
 * rendered stack trace to logWarnings and adds pool diagnostics for SQL errors, while close
 * flushes the writer queue before clearing the flag and the source.
 */
package welsara;

import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipException;

import welsara.api.Database;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply the pool-specific steps declared abstract here, and the concrete methods below
 * call them at the points noted on each.
 */
abstract class SqlDatabase extends DatabaseManager {
    // What ErrorHandler gives this part.
    abstract void disable();

    /**
     * Called by execute with the System.nanoTime() value taken just before and the session's
     * storage type; anything it throws goes to handleError instead of propagating.
     */
    abstract void connect(long time, String storageType);

    /**
     * Called by createTables for each matching table, with eight statements for punishment tables
     * or three for H2.
     */
    abstract void runStatementBatch(String[] columns, Statement statement, DataType table);

    /**
     * Receives the fully rendered stack trace of every error that handleError does not skip or
     * print directly.
     */
    public abstract void logWarnings(@NotNull String text);

    /**
     * Decides in close whether an SQLException raised while flushing the queue is dropped (true)
     * or rethrown (false).
     */
    public abstract boolean isRecoverable(@NotNull Throwable throwable);

    /**
     * close stores the flushing connection here and removes it in a finally block, so the thread
     * does not keep it afterwards.
     */
    public abstract ThreadLocal getConnections();

    /**
     * May return null; handleError and logStatus treat a null source as a pool with no
     * connections.
     */
    public abstract HikariDataSource getDataSource();

    /**
     * initialize runs its whole schema batch through this once and passes any failure to
     * handleError.
     */
    public abstract int[] executeBatch(@NotNull Statement statement);

    /**
     * initialize passes null here after committing the schema.
     */
    public abstract void setCurrentServer(ServerEntry value);

    private static final List resolveList(Lazy lazy) {
        // Unwraps the lazy value as a raw List; logStatus forces it only when prepared statements
        // are pending.
        return (List) lazy.getValue();
    }

    // Connects; with attempts > 1 it tries again while no pool could be built.
    public final boolean connect(int attempts) {
        // With attempts of zero or less the loop never runs and the result is false; with 3,
        // execute runs up to three times and stops after the first run that leaves the initialized
        // flag set. execute swallows its own errors, so a failed attempt simply moves on to the
        // next.
        for (int i = 0; i < attempts; i++) {
            this.execute();
            if (getRunning(this).get()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Out-of-memory errors, and any error while the plugin is disabled, are only printed; every
     * other error is rendered to a string, gets extra diagnostics if it is an SQLException, and is
     * passed to logWarnings.
     */
    public final void handleError(@NotNull Throwable e) {
        BansPlugin bans = (BansPlugin) plugin.getService(BansPlugin.class);
        // A SkippedException is dropped silently only while the session equals the value
        // Messages.get returns; otherwise it is handled like any other error.
        if (e instanceof SkippedException) {
            if (Checks.areEqual(PluginAccessors.getSession(bans), Messages.get(bans, false, true))) {
                return;
            }
        }

        if (!(e instanceof OutOfMemoryError) && plugin.isEnabled()) {
            try {
                // The trace is rendered once so the same text can be searched for marker strings
                // and then logged.
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter((Writer) stringWriter));
                String stackTrace = stringWriter.toString();
                if (e instanceof SQLException) {
                    this.plugin.getLogger().severe(strings[82]);
                    String storageType = bans.getSession().getStorageType();
                    Throwable lastError = bans.getSession().getLastError();
                    int poolSize = bans.getSession().getMaximumPoolSize();
                    // The warning is shown only while the configured pool size is below 5.
                    if (poolSize < 5) {
                        this.plugin.getLogger().warning(strings[83] + poolSize + strings[84]);
                    }

                    if (e instanceof SQLTransientConnectionException) {
                        HikariDataSource source = this.getDataSource();
                        HikariPoolMXBean pool = source == null ? null : source.getHikariPoolMXBean();
                        // A missing source or pool counts as size 0. With a configured size of 5 the
                        // status is logged once the pool holds 4 connections.
                        if ((pool == null ? 0 : pool.getTotalConnections()) >= poolSize - 1) {
                            this.logStatus();
                        }
                    }

                    // Either pair of markers, with both members present in the same trace,
                    // disables the database; since && binds tighter than ||, each pair is tested
                    // as a unit.
                    if (StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[85], false, 2, null) && StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[86], false, 2, null) || StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[87], false, 2, null) && StringSearch.contains((CharSequence) stackTrace, (CharSequence) strings[88], false, 2, null)) {
                        this.disable();
                    }

                    // At most one hint is logged, and a stored last error takes precedence over
                    // the storage-type and trace check.
                    if (lastError != null) {
                        this.plugin.getLogger().severe(strings[89]);
                    } else if ((Checks.areEqual(storageType, strings[90]) || Checks.areEqual(storageType, strings[91])) && StringSearch.contains(stackTrace, strings[92], false, 2, null)) {
                        this.plugin.getLogger().severe(strings[93]);
                    }
                }

                // Runs for SQL and non-SQL errors alike, after any SQL diagnostics above.
                this.logWarnings(stackTrace);
            } catch (Exception loggingError) {
                this.plugin.getLogger().severe(strings[94]);
                loggingError.printStackTrace();
                this.plugin.getLogger().severe(strings[95]);
                e.printStackTrace();
            }
        } else {
            // This branch skips the string rendering and the logger entirely and prints the trace
            // directly.
            e.printStackTrace();
        }
    }

    /**
     * Stores the offset that currentTime adds to the wall clock, and logs the new value when
     * atLeast(10) holds.
     */
    public final void setTimeOffset(long timeOffset) {
        this.lastUpdate = timeOffset;
        BansPlugin bans = this.getPlugin();
        if (bans.atLeast((byte) 10)) {
            bans.logMessage(strings[1] + timeOffset + strings[2]);
        }
    }

    public final long getLastCheck() {
        return this.lastCheck;
    }

    public final void setTablePrefix(@NotNull String timezoneId) {
        this.tablePrefix = timezoneId;
    }

    /**
     * Returns null rather than throwing: when no source exists, when it is closed, or when
     * getConnection fails, in which case the SQLException has already gone through handleError.
     * Callers must check for null: initialize then skips all setup, and openConnection returns a
     * FallbackDatabase.
     */
    final Connection fetchConnection() {
        Connection connection;
        try {
            if (false) {
                throw (SQLException) null;
            }
            HikariDataSource source = this.connectionSource;
            connection = source != null && !source.isClosed() ? source.getConnection() : null;
        } catch (SQLException e) {
            this.handleError((Throwable) e);
            connection = null;
        }
        return connection;
    }

    /**
     * Offset-adjusted clock in milliseconds: after setTimeOffset(5000) it reads five seconds ahead
     * of System.currentTimeMillis().
     */
    public final long currentTime() {
        return System.currentTimeMillis() + this.lastUpdate;
    }

    /**
     * Delegates to the queryExecutor built in the constructor, which executeUpdate also uses.
     */
    public final ResultSet query2(@NotNull StatementBuilder statement) {
        return this.queryExecutor.executeQuery(statement);
    }

    /**
     * initialize passes its defaultType, typePrefix, pkPrefix and pkSuffix, in that order, as
     * suffix, tablePrefix, identifier and index.
     */
    final CharSequence buildTableStatement(DataType dataType, String suffix, String tablePrefix, String identifier, String index) {
        String keyPart = strings[173];
        String typePart = strings[174];
        // Two independent choices: SQLITE swaps the type part, and every type but MYSQL swaps the
        // key part, so SQLITE gets both replacements and MYSQL neither.
        if (dataType == DataType.SQLITE) {
            typePart = strings[175];
        }

        if (dataType != DataType.MYSQL) {
            keyPart = strings[176];
        }

        // The dataType's string form goes into the statement as the table name, followed by the
        // parenthesised definition, the table options and the suffix.
        CharSequence definition = (CharSequence) ('(' + identifier + strings[177] + keyPart + strings[178] + typePart + ' ' + index + ')' + tablePrefix + ' ' + suffix);
        return TemplateString.of(TemplateString.identity(strings[179] + dataType + definition));
    }

    /**
     * Always targets the H2 table whatever the storage type. initialize passes typePrefix as
     * suffix, defaultType as column, pkPrefix as prefix and pkSuffix as tail, and column is
     * inserted four times: three inside the parentheses and once after the suffix.
     */
    private final String formatSql(String suffix, String column, String prefix, String tail) {
        DataType fetch = DataType.H2;
        CharSequence definition = (CharSequence) ('(' + prefix + strings[184] + column + strings[185] + column + strings[186] + column + strings[187] + tail + ')' + suffix + ' ' + column);
        return TemplateString.identity(strings[188] + fetch + definition);
    }

    protected final BansPlugin getPlugin() {
        // Reads the BansPlugin through the cachedTables holder's getValue on every call.
        return (BansPlugin) this.cachedTables.getValue();
    }

    public final String getEndpointName() {
        ServerEntry commandResult = this.currentEndpoint;
        // When currentEndpoint is null, the server name is read from the session at call time.
        return commandResult == null ? this.getPlugin().getSession().getServerName() : commandResult.toString();
    }

    /**
     * For each DataType, and only while the session's table options equal strings[387], this reads
     * a row describing the table and alters the table when that row's strings[389] column equals
     * strings[392]. Any other failure, including one from executeQuery, escapes through rethrow$.
     */
    final void processStatement(Statement statement) {
        try {
            BansPlugin bans = (BansPlugin) plugin.getService(BansPlugin.class);
            DataType[] types = DataType.values();
            int index = 0;
            int length = types.length;

            while (index < length) {
                DataType dataType = types[index];
                ++index;
                // The check does not depend on the loop variable, so it gives the same answer for
                // every type.
                if (Checks.areEqual(bans.getSession().getTableOptions(), strings[387])) {
                    ResultSet resultSet = statement.executeQuery(strings[388] + dataType + '\'');
                    // Only the first row of each result is inspected.
                    if (resultSet.next()) {
                        String query = resultSet.getString(strings[389]);
                        // The stored query text is logged only when atLeast(100) holds.
                        if (bans.atLeast((byte) 100)) {
                            bans.logMessage(strings[390] + dataType + strings[391] + query);
                        }

                        if (Checks.areEqual(query, strings[392])) {
                            this.plugin.getLogger().info(strings[393] + dataType + strings[394]);

                            try {
                                statement.execute(strings[395] + dataType + strings[396]);
                            } catch (SQLException ignored) {
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Static access to the initialized flag, which connect(int), loadDriver and isConnected read
     * and close resets to false.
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

        // Hand-written trim of characters at or below the space code. "  abc " gives start 2 and
        // end 4, hence "abc"; an empty or all-blank name pushes start past end and yields an empty
        // string.
        while (start <= end) {
            // Until a non-blank character is found the left edge is examined, and after that the
            // right edge.
            char current = sequence.charAt(!startFound ? start : end);
            boolean whitespace = Checks.compare(current, 32) <= 0;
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
        // The nine prefixes are tested on the trimmed copy, but when none matches, the untrimmed
        // name is returned with any surrounding blanks.
        return !StringSearch.startsWith(trimmed, strings[151], false, 2, null) && !StringSearch.startsWith(trimmed, strings[152], false, 2, null) && !StringSearch.startsWith(trimmed, strings[153], false, 2, null) && !StringSearch.startsWith(trimmed, libraryLoader.getPoolFramePrefix(), false, 2, null) && !StringSearch.startsWith(trimmed, libraryLoader.getSqliteFramePrefix(), false, 2, null) && !StringSearch.startsWith(trimmed, libraryLoader.getMysqlFramePrefix(), false, 2, null) && !StringSearch.startsWith(trimmed, strings[154], false, 2, null) && !StringSearch.startsWith(trimmed, strings[155], false, 2, null) && !StringSearch.startsWith(trimmed, strings[156], false, 2, null) ? name : strings[157];
    }

    /**
     * Starts with no servers, a zero counter, enabled set, closing clear and the table prefix from
     * strings[0]; the pool itself is not created here.
     */
    public SqlDatabase(@NotNull LitePlugin plugin) {
        super(plugin);
        this.queryExecutor = new AbstractDatabase(plugin);
        this.servers = new ServerEntry[0];
        this.counter = new AtomicLong(0L);
        this.enabled = true;
        this.closing = new AtomicBoolean(false);
        this.tablePrefix = strings[0];
    }

    @Override
    public void execute() {
        // Starts the plugin service and takes the start time before connecting. In debug mode it
        // returns without connecting, so connect(int) returns false unless the initialized flag is
        // already set.
        BansPlugin bans = (BansPlugin) plugin.getService(BansPlugin.class);
        bans.start();
        long nanoTime = System.nanoTime();

        try {
            if (this.debug) {
                return;
            }

            this.connect(nanoTime, bans.getSession().getStorageType());
        } catch (Throwable e) {
            // Errors go to handleError instead of propagating, which is what lets connect(int)
            // retry.
            this.handleError(e);
        }
    }

    // Fills in the default flags selected by the mask before delegating.
    public static void initializeWithDefaults(SqlDatabase database, long time, boolean first, boolean second, boolean third, int mask, Object marker) {
        // Bits 2, 4 and 8 of mask force first, second and third to true, and other bits and marker
        // are ignored; mask 6 sets first and second and leaves third as passed.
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

    public final ServerEntry getCurrentEndpoint() {
        return this.currentEndpoint;
    }

    public static final String getDriverName() {
        return banManagerClassName;
    }

    // Fills in the default arguments selected by the mask before delegating.
    public static void migrate$default(SqlDatabase database, DatabaseConnection connection, long time, boolean flag, int mask, Object marker) {
        // Bit 2 replaces time with 0 and bit 4 replaces flag with false. initialize uses mask 2,
        // so its delay becomes 0 and the server list refreshes at once, while its flag of true is
        // kept.
        if ((mask & 2) != 0) {
            time = 0L;
        }

        if ((mask & 4) != 0) {
            flag = false;
        }

        database.migrate(connection, time, flag);
    }

    /**
     * Walks DataType.values() in order, running eight statements on each punishment table and
     * three on H2; other types get none.
     */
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
            // A punishment table gets the eight-statement batch even if it is H2, because that
            // branch is tested first.
            if (dataType.isPunishmentTable()) {
                this.runStatementBatch(defaultStatements, statement, dataType);
            } else if (dataType == DataType.H2) {
                this.runStatementBatch(h2Statements, statement, dataType);
            }
        }
    }

    public final DatabaseConnection openConnection() {
        // Unforced, so the AssertionError guard in openConnection(boolean) applies.
        return this.openConnection(false);
    }

    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public void close() {
        try {
            AsyncBatchWriter writer = (AsyncBatchWriter) this.plugin.getService(AsyncBatchWriter.class);
            if (!((Collection) writer.getQueue()).isEmpty()) {
                // Forced: on Bukkit the stop runs on the server's main thread, where only a forced call may open one.
                boolean force = true;

                try {
                    if (false) {
                        throw (SQLException) null;
                    }
                    DatabaseConnection connection = this.openConnection(force);
                    // The connection is published through the thread-local only for the length of
                    // the flush.
                    this.getConnections().set(connection);
                    Closeable closeable = (Closeable) connection;
                    Throwable failure = null;

                    try {
                        for (CompositeKey key : (Iterable<CompositeKey>) writer.getQueue()) {
                            // Each queued key is registered with its name, UUID and IP and false
                            // as the fourth value; a failure stops the loop and is rethrown after
                            // the connection is closed.
                            DatabaseConnection.register(connection, key.getName(), key.getUuid(), key.getIp(), false, 8, null);
                        }
                    } catch (Throwable e) {
                        failure = e;
                        throw e;
                    } finally {
                        // Passes the pending failure, if any, to Closer together with the
                        // connection.
                        Closer.close(closeable, failure);
                    }
                } catch (SQLException e) {
                    // Only an unrecoverable SQL failure aborts close; a recoverable one is dropped
                    // and shutdown continues.
                    if (!this.isRecoverable((Throwable) e)) {
                        throw e;
                    }
                } finally {
                    this.getConnections().remove();
                }
            }

            // Clearing the flag and nulling the source makes isConnected false and fetchConnection
            // return null from here on.
            this.initialized.set(false);
            HikariDataSource source = this.connectionSource;
            if (source != null) {
                source.close();
            }

            this.connectionSource = null;
        } catch (Throwable e) {
            // Any remaining Throwable is rethrown through rethrow$.
            throw rethrow$(e);
        }
    }

    public final byte getLevel() {
        return this.mode;
    }

    /**
     * Finds or fetches the driver jar in the libraries folder and loads it, returning null after
     * logging on any failure. retry allows exactly one recursive attempt after a ZipException.
     */
    public final Driver loadDriver(@NotNull DriverSpec spec, boolean retry) {
        BansPlugin bans = (BansPlugin) this.plugin.getService(BansPlugin.class);
        String className = spec.getClassName();
        String message = Checks.concat(strings[108], spec);
        // Info messages print only while the initialized flag is clear, so they are suppressed
        // once the database is running.
        if (!getRunning(this).get()) {
            this.plugin.getLogger().info(message);
        }

        if (bans.isDebugEnabled()) {
            String prefix = strings[109];
            String fileName;
            if (spec.getPath() == null) {
                fileName = Checks.concat(spec.getClassName(), strings[110]);
            } else {
                // The name is everything after the last '/'. "a/b/driver.jar" gives "driver.jar".
                int slash = StringSearch.lastIndexOf(spec.getPath(), '/', 0, false, 6, null);
                // lastIndexOf gives -1 when there is no '/', so a path such as "driver.jar" falls
                // back to the class name plus a fixed suffix.
                if (slash >= 0 && slash <= spec.getPath().length() - 1) {
                    fileName = spec.getPath().substring(slash + 1);
                } else {
                    fileName = Checks.concat(spec.getClassName(), strings[111]);
                }
            }

            bans.logMessage(Checks.concat(prefix, fileName));
        }

        // The same name derivation is repeated below with different fallback suffixes: once for
        // the jar in the libraries folder and once for a file directly in the data folder.
        File librariesFolder = FileUtils.normalize(new File(this.plugin.getDataFolder(), strings[114]));
        String jarName;
        if (spec.getPath() == null) {
            jarName = Checks.concat(spec.getClassName(), strings[115]);
        } else {
            int slash = StringSearch.lastIndexOf(spec.getPath(), '/', 0, false, 6, null);
            if (slash >= 0 && slash <= spec.getPath().length() - 1) {
                jarName = spec.getPath().substring(slash + 1);
            } else {
                jarName = Checks.concat(spec.getClassName(), strings[116]);
            }
        }

        File jarFile = new File(librariesFolder, jarName);
        File dataFolder = this.plugin.getDataFolder();
        String legacyName;
        if (spec.getPath() == null) {
            legacyName = Checks.concat(spec.getClassName(), strings[119]);
        } else {
            int slash = StringSearch.lastIndexOf(spec.getPath(), '/', 0, false, 6, null);
            if (slash >= 0 && slash <= spec.getPath().length() - 1) {
                legacyName = spec.getPath().substring(slash + 1);
            } else {
                legacyName = Checks.concat(spec.getClassName(), strings[120]);
            }
        }

        File legacyFile = new File(dataFolder, legacyName);
        // A jar left directly in the data folder is moved into the libraries folder, but only when
        // no jar is already there.
        if (legacyFile.exists() && !jarFile.exists()) {
            legacyFile.renameTo(jarFile);
        }

        try {
            // First load attempt; an exception here lands in the outer catch and gives null.
            Driver driver = libraryLoader.load(spec.getJarName(), jarFile);
            if (driver == null) {
                if (!getRunning(this).get()) {
                    this.plugin.getLogger().info(strings[123]);
                }

                String url = spec.getPath();
                // Without a path the download is skipped, and the second attempt below loads the
                // same file again.
                if (url != null) {
                    if (!getRunning(this).get()) {
                        this.plugin.getLogger().info(strings[124] + className + strings[125] + url);
                    }

                    if (!getRunning(this).get()) {
                        this.plugin.getLogger().info(strings[126] + className + strings[127]);
                    }

                    try {
                        // An extraction failure is logged, sent to handleError and ends the method
                        // with null.
                        ResourceInstaller.extract(BansPlugin.instance, jarFile.toString(), url, null, null, 12, null);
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
                        // A file still missing after extraction only warns; the second load
                        // attempt decides the result.
                        this.plugin.getLogger().warning(strings[132]);
                    }
                }
            }

            if (driver == null) {
                try {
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
                    // A ZipException on the first call deletes the jar and calls once more with
                    // retry false, so a second corrupt download ends in null instead of recursing
                    // again.
                    if (e instanceof ZipException && retry) {
                        this.plugin.getLogger().severe(strings[137]);
                        if (jarFile.exists() && jarFile.delete()) {
                            this.plugin.getLogger().severe(Checks.concat(strings[138], jarFile));
                        }

                        return this.loadDriver(spec, false);
                    }

                    return null;
                }
            }

            return driver;
        } catch (Exception e) {
            // Reached only by exceptions from the first load attempt, since the download and
            // second load catch their own.
            message = strings[139] + jarFile + ':';
            if (!getRunning(this).get()) {
                this.plugin.getLogger().info(message);
            }

            this.handleError((Throwable) e);
            return null;
        }
    }

   /**
    * Logs active connections against the configured maximum. Only when prepared statements are
    * pending does it also log their count and, if any traces were captured, all of them joined on
    * one bracketed line.
    */
   private final void logStatus() {
      int poolSize = ((BansPlugin) this.context.getService(BansPlugin.class)).getSession().getMaximumPoolSize();
      HikariDataSource source = this.getDataSource();
      HikariPoolMXBean pool = source == null ? null : source.getHikariPoolMXBean();
      // A missing source or pool is reported as 0 active connections.
      int active = pool == null ? 0 : pool.getActiveConnections();
      int pending = ((BanDatabase) Database.get()).getPreparedCount();
      // The trace list is built through a lazy holder and read only inside the pending branch.
      Lazy stackTraces = LazyFactory.create(new PoolStateSupplier(this));
      this.context.getLogger().severe(strings[100] + active + strings[101] + poolSize);
      if (pending > 0) {
         this.context.getLogger().severe(strings[102] + pending + strings[103]);
         this.context.getLogger().severe(strings[104] + poolSize + strings[105]);
         Collection collection = (Collection) resolveList(stackTraces);
         if (!collection.isEmpty()) {
            this.context.getLogger().severe(strings[106]
                    + ArrayUtils.joinToString$default(resolveList(stackTraces), strings[107], null, null, 0, null, null, 62, null)
                    + ']');
         }
      }
   }

   /**
    * Static bridge that lets code outside this class run the private createTables on a given
    * Statement.
    */
   public static final void access$createTables(SqlDatabase database, Statement statement) {
      database.createTables(statement);
   }

   /**
    * Reconciles the server row in the ALL table with the configured server name and key, then
    * refreshes the server list now or after delay. A missing row is inserted, and a row whose
    * stored name differs is updated along with every punishment table.
    */
   public final void migrate(@NotNull DatabaseConnection db, long delay, boolean sync) {
      try {
         BansPlugin plugin = (BansPlugin) context.getService(BansPlugin.class);
         DatabaseConfig session = plugin.getSession();
         String serverName = session.getServerName();
         String serverKey = session.getServerKey();
         String selectTable = TemplateString.of(Checks.concat(strings[222], DataType.ALL));
         CharSequence selectCondition = (CharSequence) strings[223];
         CharSequence[] selectParts = new CharSequence[2];
         selectParts[0] = TemplateString.box(selectTable);
         selectParts[1] = selectCondition;
         // An empty part throws IllegalArgumentException before the inner try opens, so it escapes
         // through rethrow$ rather than being reported.
         for (CharSequence part : selectParts) {
            if (part.length() == 0) {
               throw new IllegalArgumentException(strings[224]);
            }
         }
         StatementBuilder select = db.prepare(TemplateString.box(TemplateString.of(TemplateString.asString(selectTable) + strings[225] + selectCondition)));
         // setString takes no index, so the order of calls binds values to placeholders; here the
         // server key is bound first.
         select.setString(serverKey);
         ResultSet rsVersion = StatementRunner.executeQuery(select);
         try {
            // No row for this server key means a new row is inserted with the name and key.
            if (!rsVersion.next()) {
               DataType table = DataType.ALL;
               CharSequence columns = (CharSequence) strings[226];
               // one placeholder per column: count the separators
               int separators = 0;
               for (int index = 0; index < columns.length(); index++) {
                  if (columns.charAt(index) == ',') {
                     separators++;
                  }
               }
               String placeholders = strings[227];
               // With no commas, placeholders stays strings[227]; otherwise strings[228] is
               // appended once per step of the range and the last character is dropped.
               if (separators > 0) {
                  StringBuilder builder = new StringBuilder(separators * 2);
                  Iterator iterator = ((Iterable) new NumberRange(0, separators)).iterator();
                  while (iterator.hasNext()) {
                     ((IntIterator) iterator).nextInt();
                     builder.append(strings[228]);
                  }
                  placeholders = TextUtils.dropLast(builder.toString(), 1);
               }
               StatementBuilder insert = db.prepare(TemplateString.box(TemplateString.of(strings[229] + table + '(' + columns + strings[230] + placeholders + ')')));
               String[] args = new String[2];
               args[0] = serverName;
               args[1] = serverKey;
               // Bound in order: name first, then key.
               for (String arg : args) {
                  insert.setString(arg);
               }
               StatementRunner.executeQuery(insert);
            } else {
               String storedName = rsVersion.getString(strings[231]);
               // A stored name equal to the configured one needs no change, so nothing is updated.
               if (!Checks.areEqual(serverName, storedName)) {
                  plugin.logMessage(strings[232] + storedName + strings[233] + serverName + '"');
                  String updateTable = TemplateString.append(TemplateString.of(Checks.concat(strings[234], DataType.ALL)), strings[235]);
                  CharSequence updateCondition = (CharSequence) strings[236];
                  CharSequence[] updateParts = new CharSequence[2];
                  updateParts[0] = TemplateString.box(updateTable);
                  updateParts[1] = updateCondition;
                  // Unlike the select check, these throws sit inside the inner try, so an empty
                  // part is sent to report$default.
                  for (CharSequence part : updateParts) {
                     if (part.length() == 0) {
                        throw new IllegalArgumentException(strings[237]);
                     }
                  }
                  StatementBuilder update = db.prepare(TemplateString.box(TemplateString.of(TemplateString.asString(updateTable) + strings[238] + updateCondition)));
                  String[] args = new String[2];
                  args[0] = serverName;
                  args[1] = serverKey;
                  for (String arg : args) {
                     update.setString(arg);
                  }
                  StatementRunner.executeQuery(update);
                  // move every server-scoped table from the stored value to the configured one
                  DataType[] types = DataType.all();
                  int index = 0;
                  int length = types.length;
                  while (index < length) {
                     DataType dataType = types[index];
                     index++;
                     // Only punishment tables are touched; each gets two updates that bind
                     // serverName first and storedName second.
                     if (dataType.isPunishmentTable()) {
                        String firstTable = TemplateString.append(TemplateString.of(Checks.concat(strings[239], dataType)), strings[240]);
                        CharSequence firstCondition = (CharSequence) strings[241];
                        CharSequence[] firstParts = new CharSequence[2];
                        firstParts[0] = TemplateString.box(firstTable);
                        firstParts[1] = firstCondition;
                        for (CharSequence part : firstParts) {
                           if (part.length() == 0) {
                              throw new IllegalArgumentException(strings[242]);
                           }
                        }
                        StatementBuilder first = db.prepare(TemplateString.box(TemplateString.of(TemplateString.asString(firstTable) + strings[243] + firstCondition)));
                        String[] firstArgs = new String[2];
                        firstArgs[0] = serverName;
                        // Server-scoped tables are matched on the value read from the row
                        // (storedName), not on the key used to find that row.
                        firstArgs[1] = storedName;
                        for (String arg : firstArgs) {
                           first.setString(arg);
                        }
                        StatementRunner.executeQuery(first);
                        String secondTable = TemplateString.append(TemplateString.of(Checks.concat(strings[244], dataType)), strings[245]);
                        CharSequence secondCondition = (CharSequence) strings[246];
                        CharSequence[] secondParts = new CharSequence[2];
                        secondParts[0] = TemplateString.box(secondTable);
                        secondParts[1] = secondCondition;
                        for (CharSequence part : secondParts) {
                           if (part.length() == 0) {
                              throw new IllegalArgumentException(strings[247]);
                           }
                        }
                        StatementBuilder second = db.prepare(TemplateString.box(TemplateString.of(TemplateString.asString(secondTable) + strings[248] + secondCondition)));
                        String[] secondArgs = new String[2];
                        secondArgs[0] = serverName;
                        secondArgs[1] = storedName;
                        for (String arg : secondArgs) {
                           second.setString(arg);
                        }
                        StatementRunner.executeQuery(second);
                     }
                  }
               }
            }
            // A delay of zero or less refreshes at once with the caller's sync flag, and a
            // positive delay schedules ServerListRefreshTask instead.
            if (delay <= 0L) {
               refreshServerList(db, true, sync);
            } else {
               context.schedule(new ServerListRefreshTask(this), delay);
            }
         } catch (Exception e) {
            if (e instanceof SQLException) {
               handleError((Throwable) e);
            } else {
               BansPlugin.report$default(plugin, e, 0, 2, null);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   public final void scheduleTask(@NotNull Function function) {
      Sender current = (Sender) AbstractCommand.utils.getConfig().get();
      // Uses the sender stored in the current config, or the default sender when that is null, so
      // the ScopedTask carries whichever sender applied when it was scheduled.
      Sender sender = current == null ? context.getDefaultSender() : current;
      context.schedule((Runnable) new ScopedTask(sender, this, function));
   }

   public final boolean isConnected() {
      HikariDataSource source = this.connectionSource;
      // A missing source turns into a null compared against TRUE, giving false; the result needs
      // both an open source and the initialized flag.
      return Checks.areEqual(source == null ? null : Boolean.valueOf(!source.isClosed()), Boolean.valueOf(true)) && initialized.get();
   }

   public final int executeUpdate(@NotNull StatementBuilder statement) {
      return queryExecutor.executeUpdate(statement);
   }

   public static boolean connect$default(SqlDatabase database, int attempts, int mask, Object marker) {
      // Bit 1 of mask resets attempts to 1, and marker is ignored.
      if ((mask & 1) != 0) {
         attempts = 1;
      }
      return database.connect(attempts);
   }

   public final DatabaseConnection openConnection(boolean force) {
      // The guard applies only when the mode is 0 and the bridge reports itself available; a
      // forced call such as the one in close bypasses it.
      if (context.getMode() == 0 && BukkitBridge.instance.isAvailable() && !force) {
         throw new AssertionError(strings[158]);
      }
      Connection connection = fetchConnection();
      // With no connection, no live source, or debug on, a FallbackDatabase is returned instead of
      // a plain DatabaseConnection.
      return connection != null && isConnected() && !debug
              ? new DatabaseConnection(context, connection)
              : new FallbackDatabase(context, connection);
   }

   /**
    * For each type whose locale-specific name differs from its default name, this runs a statement
    * naming both columns when the legacy column is absent and the locale-named one exists. Any
    * failure escapes through rethrow$.
    */
   private final void ensureColumns(DatabaseConnection db, Statement stmt) {
      try {
         for (DataType dataType : DataType.all()) {
            String defaultData = dataType.getName(Locale.getDefault());
            String legacy = DataType.getName$default(dataType, null, 1, null);
            if (!Checks.areEqual((Object) defaultData, (Object) legacy) && !db.hasColumn(legacy) && db.hasColumn(defaultData)) {
               this.context.getLogger().info(strings[67] + defaultData + strings[68] + legacy + '"');
               stmt.execute(strings[69] + defaultData + strings[70] + legacy);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Builds the schema over one pooled connection: statements are batched, run once and committed,
    * and then the server row is migrated. It does nothing when fetchConnection returns null, and
    * the DatabaseConnection, Statement and Connection are closed in that order with any failure
    * passed along.
    */
   public final void initialize(long startTime, boolean ensureTables, boolean ensureIndexes, boolean ensureColumns) {
      try {
         BansPlugin plugin = (BansPlugin) this.context.getService(BansPlugin.class);
         DatabaseConfig session = plugin.getSession();
         Connection connection = this.fetchConnection();
         if (connection != null) {
            AutoCloseable connectionCloseable = (AutoCloseable) connection;
            Throwable connectionError = null;
            try {
               Connection opened = (Connection) connectionCloseable;
               AutoCloseable statementCloseable = (AutoCloseable) opened.createStatement();
               Throwable statementError = null;
               try {
                  Statement stmt = (Statement) statementCloseable;
                  String type = session.getStorageType();
                  String typePrefix = Checks.concat(strings[193], (Object) session.getTableOptions());
                  // Empty table options replace the whole prefix with strings[194], and
                  // non-MySQL-family storage overrides it again below.
                  if (TextUtils.isEmpty((CharSequence) session.getTableOptions())) {
                     typePrefix = strings[194];
                  }
                  String defaultType = strings[195];
                  String extraType = strings[196];
                  // Non-MySQL-family storage replaces all three type strings, so the table options
                  // have no effect there.
                  if (!libraryLoader.isMysqlFamily(type)) {
                     typePrefix = strings[197];
                     defaultType = strings[198];
                     extraType = strings[199];
                  }
                  String pkPrefix = libraryLoader.getIdColumn(type);
                  // pkSuffix depends on an exact match between the storage type and strings[200].
                  String pkSuffix = Checks.areEqual((Object) type, (Object) strings[200]) ? strings[201] : strings[202];
                  DatabaseConnection db = new DatabaseConnection(this.context, opened);
                  Throwable dbError = null;
                  try {
                     // setupDatabase runs before any batch entry is added, and its result later
                     // decides whether the extra ALL-table statement runs.
                     boolean upgradeTask = setupDatabase(db, defaultType, typePrefix, pkPrefix, pkSuffix, false);
                     boolean mysqlFamily = libraryLoader.isMysqlFamily(type);
                     // Four tables are added in fixed order: BANS, WARNINGS, IP_BANS, MUTES.
                     if (ensureTables) {
                        stmt.addBatch(buildTableStatement(DataType.BANS, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                        stmt.addBatch(buildTableStatement(DataType.WARNINGS, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                        stmt.addBatch(buildTableStatement(DataType.IP_BANS, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                        stmt.addBatch(buildTableStatement(DataType.MUTES, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                     }
                     if (ensureIndexes) {
                        stmt.addBatch(TemplateString.box(formatSql(typePrefix, defaultType, pkPrefix, pkSuffix)).toString());
                     }
                     // These column batches are added only for MySQL-family storage, whatever
                     // ensureColumns says.
                     if (ensureColumns && mysqlFamily) {
                        CharSequence allColumns = (CharSequence) ('(' + pkPrefix + strings[203] + defaultType + strings[204] + defaultType
                                + strings[205] + pkSuffix + ')' + typePrefix + ' ' + defaultType);
                        stmt.addBatch(TemplateString.box(TemplateString.of(strings[206] + DataType.ALL + allColumns)).toString());
                        CharSequence serverColumns = (CharSequence) ('(' + pkPrefix + strings[207] + extraType + strings[208] + defaultType
                                + strings[209] + pkSuffix + ')' + typePrefix + ' ' + defaultType);
                        stmt.addBatch(TemplateString.box(TemplateString.of(strings[210] + DataType.SERVERS + serverColumns)).toString());
                        CharSequence historyColumns = (CharSequence) ('(' + pkPrefix + strings[211] + defaultType + strings[212] + defaultType
                                + strings[213] + defaultType + strings[214] + pkSuffix + ')' + typePrefix + ' ' + defaultType);
                        stmt.addBatch(TemplateString.box(TemplateString.of(strings[215] + DataType.HISTORY + historyColumns)).toString());
                     }
                     try {
                        // A batch failure is reported and setup continues: the tasks are still
                        // scheduled and the commit is still attempted.
                        executeBatch(stmt);
                     } catch (Exception e) {
                        handleError((Throwable) e);
                     }
                     // ReloadTask is scheduled without a delay and RefreshTask with a delay of
                     // 200.
                     this.context.schedule(new ReloadTask(this.context));
                     this.context.schedule(new RefreshTask(this.context), 200L);
                     try {
                        db.commit();
                     } catch (Exception e) {
                        handleError((Throwable) e);
                     }
                     setCurrentServer((ServerEntry) null);
                     // Reached only for MySQL-family storage with sync on; a false result from
                     // setupDatabase adds the extra ALL-table statement first.
                     if (libraryLoader.isMysqlFamily(type) && session.isSync()) {
                        if (!upgradeTask) {
                           try {
                              stmt.execute(strings[217] + DataType.ALL + strings[218] + DataType.ALL + strings[219]);
                           } catch (SQLException e) {
                              BansPlugin.report$default(plugin, e, 0, 2, null);
                           }
                        }
                        // Migration runs only for supported storage types with sync on.
                        migrate$default(this, db, 0L, true, 2, null);
                     }
                     // Nanoseconds divided by 1000 twice give milliseconds, so 1,500,000,000 ns is
                     // formatted from 1500.0.
                     String elapsed = TimeFormatter.format((System.nanoTime() - startTime) / 1000.0 / 1000.0);
                     this.context.getLogger().info(strings[220] + (Object) elapsed + strings[221]);
                  } catch (Throwable e) {
                     dbError = e;
                     throw e;
                  } finally {
                     // The DatabaseConnection is closed first, then the Statement and then the
                     // Connection, each with the failure caught at its level.
                     Closer.closeFinally(db, dbError);
                  }
               } catch (Throwable e) {
                  statementError = e;
                  throw e;
               } finally {
                  Closer.closeFinally(statementCloseable, statementError);
               }
            } catch (Throwable e) {
               connectionError = e;
               throw e;
            } finally {
               Closer.closeFinally(connectionCloseable, connectionError);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }
}
