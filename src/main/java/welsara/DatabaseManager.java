/*
 * Holds the shared state of the ban storage layer and drives its lifecycle and schema upgrades.
 * start() starts the BansPlugin component, hands its table prefix to DataType, publishes the API
 * handles and then calls the abstract execute(). stop() calls close() and then clears those
 * handles. Many final methods are alternate names that forward to openConnection, handleError or
 * the shared ThreadLocal, so a subclass implements each behaviour once. setupDatabase hashes the
 * connection settings and skips work when a checksum file already holds that hash. Otherwise it
 * creates tables and copies and alters legacy data through one Statement, and writes the new
 * checksum only if every step succeeded.
 */
package welsara;

import com.zaxxer.hikari.HikariDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply connecting, closing, error handling and table SQL through the abstract
 * methods. The createTables step casts this to SqlDatabase, so only a SqlDatabase subclass can run
 * setupDatabase's schema step.
 */
abstract class DatabaseManager extends Startable {
    // The storage module is one object, ErrorHandler, built from three parts (DatabaseManager, SqlDatabase, ErrorHandler):
    // its state is held here; the parts call the plugin host, context, owner and injector.
    protected final LitePlugin host = plugin, context = plugin, owner = plugin, injector = plugin;
    /**
     * There is one slot per thread. Every getter from getCurrent to databaseSuppliers returns this
     * same object, so a value set through one name is seen through all of them on that thread.
     */
    protected final ThreadLocal connectionHolder = new ThreadLocal<>();
    protected HikariDataSource connectionSource;
    AtomicBoolean initialized = new AtomicBoolean();
    protected final Lazy cachedTables = LazyFactory.lazy(new BansPluginSupplier(this));
    protected final Lazy cachedStatements = LazyFactory.lazy(new PunishmentNotifierSupplier(this));
    /**
     * getState() casts this lazily held value to MigrationState, and setupDatabase sets its owner
     * before copying legacy rows.
     */
    private final LazyValue state = LazyFactory.lazy(new MigrationState(this));
    protected AbstractDatabase queryExecutor;
    protected long lastUpdate;
    protected ServerEntry currentEndpoint;
    protected ServerEntry[] servers;
    protected AtomicLong counter;
    boolean enabled;
    protected AtomicBoolean closing;
    protected boolean debug;
    protected byte mode;
    protected long lastCheck;
    protected long startTime;
    protected String tablePrefix;
    protected static LibraryLoader libraryLoader = new LibraryLoader(null);
    static String banManagerClassName;
    static String entityClassName;
    /**
     * setupDatabase indexes this array for file and algorithm names, separators, messages, column
     * names and SQL fragments. It must be assigned before setupDatabase runs; otherwise the first
     * index reached throws NullPointerException.
     */
    static String[] strings;

    protected DatabaseManager(@NotNull LitePlugin plugin) {
        super(plugin);
    }

    // The module's start connects (SqlDatabase.execute), its stop closes the pool (SqlDatabase.close).
    // Other plugins reach the storage through the API (welsara.api) while it runs.
    @Override
    public void start() {
        // The component is started before getSession() is read for the table prefix. That prefix
        // reaches DataType before the API handles are published and before execute() runs.
        BansPlugin settings = (BansPlugin) this.plugin.getComponent(BansPlugin.class);
        settings.start();
        DataType.setPrefix(settings.getSession().getTablePrefix());
        welsara.api.Database.setInstance(new BanDatabase(this.plugin));
        welsara.api.PlayerProvider.set(new FallbackPlayerProvider(this.plugin));
        this.execute();
    }

    @Override
    public void stop() {
        // close() runs while the API handles still point at this plugin; they are set to null only
        // afterwards.
        this.close();
        welsara.api.Database.setInstance(null);
        welsara.api.PlayerProvider.set(null);
    }

    // What the parts (SqlDatabase, ErrorHandler) give each other.
    public abstract void execute();

    public abstract void close();

    public abstract long currentTime();

    /**
     * Receives every failure routed through handle, report, throwable, tryHandle and
     * setupDatabase.
     */
    public abstract void handleError(@NotNull Throwable e);

    public abstract DatabaseConnection openConnection();

    public abstract DatabaseConnection openConnection(boolean force);

    public abstract void refreshServerList(@NotNull DatabaseConnection database, boolean announce, boolean force);

    /**
     * Returns the SQL text that setupDatabase executes to add the TEMPBANS and HISTORY tables when
     * bans exists without tempbans.
     */
    abstract CharSequence buildTableStatement(DataType dataType, String suffix, String tableOptions, String idColumn, String index);

    // The DatabaseConnection bound to the running thread, under the names the callers use.
    public final ThreadLocal getCurrent() {
        return this.connectionHolder;
    }

    public final ThreadLocal getThreadLocal() {
        return this.connectionHolder;
    }

    public final ThreadLocal getSessionHolder() {
        return this.connectionHolder;
    }

    public final ThreadLocal getActiveDatabase() {
        return this.connectionHolder;
    }

    public final ThreadLocal currentConnection() {
        return this.connectionHolder;
    }

    public final ThreadLocal databaseSuppliers() {
        return this.connectionHolder;
    }

    // A connection (a FallbackDatabase while none can be had), under the names the callers use.
    public final DatabaseConnection open(boolean force) {
        return this.openConnection(force);
    }

    public final DatabaseConnection openSession(boolean force) {
        return this.openConnection(force);
    }

    public final DatabaseConnection openDatabase(boolean force) {
        return this.openConnection(force);
    }

    public final DatabaseConnection openDatabase() {
        return this.openConnection();
    }

    public final DatabaseConnection getConnection(boolean force) {
        return this.openConnection(force);
    }

    public final DatabaseConnection getDatabase() {
        return this.openConnection();
    }

    /**
     * handle, report and throwable differ only in visibility; each forwards to handleError.
     */
    public final void handle(@NotNull Throwable e) {
        this.handleError(e);
    }

    public final void report(@NotNull Throwable e) {
        this.handleError(e);
    }

    final void throwable(@NotNull Throwable e) {
        this.handleError(e);
    }

    // An SQL error is reported here (true: the caller ends quietly); other errors are the caller's (false).
    public final boolean tryHandle(@NotNull Throwable e) {
        // For example, an SQLException is reported and gives true, while an IllegalStateException
        // is not reported and gives false, so the caller must deal with it.
        if (!(e instanceof SQLException)) {
            return false;
        }
        this.handleError(e);
        return true;
    }

    /**
     * An SQLException always passes the instanceof check, so this always reports the error and
     * returns true.
     */
    public final boolean handleException(@NotNull SQLException e) {
        return this.tryHandle(e);
    }

    final MigrationState getState() {
        return (MigrationState) this.state.getValue();
    }

    // The schema step: SqlDatabase's own statements.
    final void createTables(@NotNull DatabaseConnection database, @NotNull Statement statement) {
        // Casts this to SqlDatabase, so a subclass of any other kind fails here with
        // ClassCastException.
        SqlDatabase.access$createTables((SqlDatabase) this, statement);
    }

    // Throws any Throwable, checked ones too, without declaring it.
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(x) to end a branch;
        // the method never returns.
        throw (T) thrown;
    }

    /**
     * sneakyThrow and rethrow$ are the same helper under other names, and neither ever returns.
     */
    static RuntimeException sneakyThrow(Throwable thrown) {
        throw rethrow(thrown);
    }

    static RuntimeException rethrow$(Throwable thrown) {
        throw rethrow(thrown);
    }

    /**
     * Returns true when the stored checksum matches and force is false, or when the migration
     * succeeded; false when a step failed.
     */
    public final boolean setupDatabase(@NotNull DatabaseConnection database, @NotNull String suffix, @NotNull String tableOptions,
            @NotNull String idColumn, @NotNull String index, boolean force) {
        try {
            // When the connection is not connected, this throws IllegalArgumentException with
            // message strings[3]. No inner catch covers this line, so the outer catch rethrows it
            // unchanged and no checksum is written.
            if (!database.isConnected()) {
                throw new IllegalArgumentException(strings[3]);
            }
            BansPlugin plugin = (BansPlugin) this.host.getService(BansPlugin.class);
            File file = new File(this.host.getDataFolder(), strings[4]);
            // This is the fallback checksum, the decimal text of currentTime(). It is kept when
            // NoSuchAlgorithmException is caught below.
            String checksum = String.valueOf(currentTime());
            // A failed migration step sets this, and then the checksum is not written, so the
            // migration runs again on the next call.
            boolean failed = false;
            // The checksum is made before the stored one is read, so a first run (no file yet) writes it.
            DatabaseConfig config = plugin.getSession();
            try {
                // The digest covers the schema id and six connection settings joined by
                // strings[6]. Changing any of them, for example the port or the table prefix,
                // gives a different hex string, and the upgrade runs again.
                MessageDigest digest = MessageDigest.getInstance(strings[5]);
                if (digest != null) {
                    digest.reset();
                    String joined = ArrayUtils.joinToString(new String[] { TableNames.getSchemaId(),
                            config.getStorageType(), config.getHost(), config.getPort(), config.getDatabase(),
                            config.getUsername(), config.getTablePrefix() }, strings[6], null, null, 0, null,
                            null, 62, null);
                    byte[] bytes = joined.getBytes(StandardCharsets.UTF_8);
                    byte[] hash = digest.digest(bytes);
                    digest.reset();
                    // HexFormat.of() gives lowercase hex with no delimiter, two characters per
                    // byte.
                    checksum = HexFormat.of().formatHex(hash);
                }
            } catch (NoSuchAlgorithmException e) {
                // The missing algorithm is reported, and an ErrorNotice is sent. Its single line
                // is strings[11] when the message equals strings[10]; otherwise it is strings[12]
                // followed by the message, with strings[9] used for a null message. Setup then
                // continues with the time-based checksum.
                BansPlugin.reportError(plugin, e, 0, 2, null);
                String message = e.getMessage();
                if (message == null) {
                    message = strings[9];
                }
                String[] lines;
                if (Checks.areEqual(message, strings[10])) {
                    lines = new String[] { strings[11] };
                } else {
                    lines = new String[] { Checks.concat(strings[12], message) };
                }
                new ErrorNotice(plugin, lines).send();
            }
            try {
                // closeFinally closes the reader on every path, including the early return true,
                // because the finally block runs before the method returns.
                File checksumFile = FileUtils.requireFile(file);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(checksumFile), StandardCharsets.UTF_8), 128);
                Throwable primary = null;
                try {
                    String fileHash = reader.readLine();
                    // The stored checksum matches the current configuration: nothing to migrate
                    if (Checks.areEqual(checksum, fileHash) && !force) {
                        plugin.log((byte) 2, strings[13]);
                        return true;
                    }
                } catch (Throwable t) {
                    primary = t;
                    throw t;
                } finally {
                    Closer.closeFinally(reader, primary);
                }
            } catch (Exception e) {
                // A stored checksum that cannot be read (none yet) does not match; the migration
                // runs and its checksum is written at the end.
                throwable(e);
            }
            try {
                // One Statement carries every step below, and closeFinally closes it whether or
                // not a step throws. Any Throwable in this block is reported and marks the run
                // failed instead of escaping.
                Statement statement = database.createStatement();
                Throwable primary = null;
                try {
                    createTables(database, statement);
                    // These flags are read after createTables but before any upgrade step, so the
                    // tables and columns added below do not change them.
                    boolean bansExists = database.tableExists(DataType.getName$default(DataType.BANS, null, 1, null));
                    boolean tempbansExists = database
                            .tableExists(DataType.getName$default(DataType.TEMPBANS, null, 1, null));
                    boolean historyExists = database
                            .tableExists(DataType.getName$default(DataType.HISTORY, null, 1, null));
                    boolean bansHasColumn = database.columnExists(DataType.BANS, strings[14]);
                    boolean historyHasColumn = database.columnExists(DataType.HISTORY, strings[15]);
                    // This is the legacy layout: bans exists with column strings[14], but tempbans
                    // does not. Both new tables are created, rows are copied out of bans, and then
                    // bans is updated.
                    if (!tempbansExists && bansExists && bansHasColumn) {
                        statement.execute(
                                buildTableStatement(DataType.TEMPBANS, suffix, tableOptions, idColumn, index).toString());
                        statement.execute(
                                buildTableStatement(DataType.HISTORY, suffix, tableOptions, idColumn, index).toString());
                        getState().owner = this;
                        String bansTable = TemplateString.normalize(Checks.concat(strings[16], DataType.BANS));
                        CharSequence selectSuffix = strings[17];
                        // Each query part must be non-empty. An empty part raises
                        // IllegalArgumentException, which the catch below turns into a failed run.
                        for (CharSequence part : new CharSequence[] { TemplateString.box(bansTable), selectSuffix }) {
                            if (part.length() <= 0) {
                                throw new IllegalArgumentException(strings[18]);
                            }
                        }
                        TemplateString selectQuery = TemplateString.box(
                                TemplateString.normalize(TemplateString.raw(bansTable) + strings[19] + selectSuffix));
                        ResultSet set = statement.executeQuery(selectQuery.toString());
                        Throwable resultPrimary = null;
                        try {
                            if (set != null && set.next()) {
                                do {
                                    // The integer in column strings[20] indexes
                                    // PunishmentType.all(). A value outside that array's range
                                    // throws ArrayIndexOutOfBoundsException, and the whole run is
                                    // marked failed.
                                    int typeId = set.getInt(strings[20]);
                                    database.insertEntry(database.readEntry(set, PunishmentType.all()[typeId]));
                                } while (set.next());
                            }
                        } catch (Throwable t) {
                            resultPrimary = t;
                            throw t;
                        } finally {
                            // The result set is closed before the update on bans runs on the same
                            // Statement.
                            Closer.closeFinally(set, resultPrimary);
                        }
                        String updateTable = TemplateString.normalize(Checks.concat(strings[21], DataType.BANS));
                        CharSequence updateSuffix = strings[22];
                        for (CharSequence part : new CharSequence[] { TemplateString.box(updateTable), updateSuffix }) {
                            if (part.length() <= 0) {
                                throw new IllegalArgumentException(strings[23]);
                            }
                        }
                        TemplateString updateQuery = TemplateString.box(
                                TemplateString.normalize(TemplateString.raw(updateTable) + strings[24] + updateSuffix));
                        statement.executeUpdate(updateQuery.toString());
                    }
                    // Every step from here down is skipped when the storage type equals
                    // strings[25].
                    if (!Checks.areEqual(plugin.getSession().getStorageType(), strings[25])) {
                        if (plugin.isDebugEnabled()) {
                            CharSequence base = Checks.concat(strings[26], DataType.BANS);
                            CharSequence detail = Checks.concat(strings[27], bansExists);
                            CharSequence message;
                            // The separator strings[28] and the detail are appended only when the
                            // detail is non-empty; otherwise the base text alone is logged.
                            if (detail != null && detail.length() > 0) {
                                message = base + strings[28] + detail;
                            } else {
                                message = base;
                            }
                            plugin.debug(message);
                        }
                        if (bansHasColumn) {
                            TemplateString query = TemplateString.box(TemplateString.withChange(
                                    TemplateString.normalize(Checks.concat(strings[29], DataType.BANS)),
                                    strings[30]));
                            statement.execute(query.toString());
                            this.host.getLogger().info(strings[31]);
                        }
                        // Only when history exists without column strings[15] is a column added
                        // and then filled by a separate update.
                        if (historyExists && !historyHasColumn) {
                            TemplateString alterQuery = TemplateString.box(TemplateString.withColumn(
                                    TemplateString.normalize(Checks.concat(strings[32], DataType.HISTORY)),
                                    strings[33]));
                            statement.execute(alterQuery.toString());
                            TemplateString fillQuery = TemplateString.box(TemplateString.withUpdate(
                                    TemplateString.normalize(Checks.concat(strings[34], DataType.HISTORY)),
                                    strings[35]));
                            statement.executeUpdate(fillQuery.toString());
                        }
                        if (bansExists) {
                            // Missing columns across all punishment tables are queued with
                            // addBatch and sent in one executeBatch. When every column is already
                            // present, needsUpdate stays false and nothing is sent.
                            boolean needsUpdate = false;
                            for (DataType type : DataType.all()) {
                                if (!type.isPunishmentTable()) {
                                    continue;
                                }
                                // KICKS skips the four column checks below, but every punishment
                                // table, KICKS included, gets the checks that follow.
                                if (type != DataType.KICKS) {
                                    boolean hasFirst = database.columnExists(type, strings[36]);
                                    boolean hasSecond = database.columnExists(type, strings[37]);
                                    boolean hasThird = database.columnExists(type, strings[38]);
                                    boolean hasFourth = database.columnExists(type, strings[39]);
                                    if (!hasFirst) {
                                        statement.addBatch(TemplateString.box(TemplateString.withColumn(
                                                TemplateString.normalize(Checks.concat(strings[40], type)),
                                                strings[41])).toString());
                                        needsUpdate = true;
                                    }
                                    if (!hasSecond) {
                                        statement.addBatch(TemplateString.box(TemplateString.withColumn(
                                                TemplateString.normalize(Checks.concat(strings[42], type)),
                                                strings[43])).toString());
                                        needsUpdate = true;
                                    }
                                    if (!hasThird) {
                                        statement.addBatch(TemplateString.box(TemplateString.withColumn(
                                                TemplateString.normalize(Checks.concat(strings[44], type)),
                                                strings[45])).toString());
                                        needsUpdate = true;
                                    }
                                    if (!hasFourth) {
                                        statement.addBatch(TemplateString.box(TemplateString.withColumn(
                                                TemplateString.normalize(Checks.concat(strings[46], type)),
                                                strings[47])).toString());
                                        needsUpdate = true;
                                    }
                                }
                                boolean hasFifth = database.columnExists(type, strings[48]);
                                boolean hasSixth = database.columnExists(type, strings[49]);
                                // The conditional update is queued right after its column is
                                // added. The batch runs in order, so the column exists before it
                                // is filled.
                                if (!hasFifth) {
                                    statement.addBatch(TemplateString.box(TemplateString.withColumn(
                                            TemplateString.normalize(Checks.concat(strings[50], type)),
                                            strings[51])).toString());
                                    statement.addBatch(TemplateString.box(TemplateString.withCondition(
                                            TemplateString.withUpdate(
                                                    TemplateString.normalize(Checks.concat(strings[52], type)),
                                                    strings[53]),
                                            strings[54])).toString());
                                    needsUpdate = true;
                                }
                                if (!hasSixth) {
                                    statement.addBatch(TemplateString.box(TemplateString.withColumn(
                                            TemplateString.normalize(Checks.concat(strings[55], type)),
                                            strings[56])).toString());
                                    needsUpdate = true;
                                }
                                // As above, the column is queued first and its fill update second.
                                // The update is built only after its parts pass the same non-empty
                                // check.
                                if (!database.columnExists(type, strings[57])) {
                                    statement.addBatch(TemplateString.box(TemplateString.withColumn(
                                            TemplateString.normalize(Checks.concat(strings[58], type)),
                                            strings[59])).toString());
                                    String typeTable = TemplateString.withUpdate(
                                            TemplateString.normalize(Checks.concat(strings[60], type)),
                                            strings[61]);
                                    CharSequence typeSuffix = strings[62];
                                    for (CharSequence part : new CharSequence[] { TemplateString.box(typeTable),
                                            typeSuffix }) {
                                        if (part.length() <= 0) {
                                            throw new IllegalArgumentException(strings[63]);
                                        }
                                    }
                                    statement.addBatch(TemplateString.box(TemplateString.normalize(
                                            TemplateString.raw(typeTable) + strings[64] + typeSuffix)).toString());
                                    needsUpdate = true;
                                }
                            }
                            // The two log lines come before and after the batch, so a failure
                            // inside executeBatch leaves only the first one logged.
                            if (needsUpdate) {
                                this.host.getLogger().info(strings[65]);
                                statement.executeBatch();
                                this.host.getLogger().info(strings[66]);
                            }
                        }
                    }
                } catch (Throwable t) {
                    primary = t;
                    throw t;
                } finally {
                    Closer.closeFinally(statement, primary);
                }
            } catch (Throwable e) {
                // The failure has been reported at this point; failed keeps the checksum from
                // being written, and the method returns false.
                throwable(e);
                failed = true;
            }
            // Only remember the checksum when every step succeeded
            if (!failed) {
                try {
                    // A failed write is reported but does not change the result, so the method
                    // still returns true. The next call runs the upgrade again because the file
                    // does not hold the new checksum.
                    FileUtils.writeText(file, checksum, null, 2, null);
                } catch (Throwable e) {
                    throwable(e);
                }
            }
            return !failed;
        } catch (Throwable undeclared) {
            // Anything that escapes the inner handlers, such as the IllegalArgumentException for a
            // closed connection, leaves through rethrow unwrapped.
            throw rethrow(undeclared);
        }
    }

    public final void setStartTime(long epoch) {
        this.startTime = epoch;
    }

    public static final String getEntityClassName() {
        return entityClassName;
    }

    public static void refresh$default(DatabaseManager plugin, DatabaseConnection database, boolean force, boolean quiet,
            int flags, Object instantiatable) {
        // Bit 4 of flags resets quiet to false, and the two booleans are then passed in order as
        // refreshServerList's announce and force. For example, flags 4 with force and quiet both
        // true calls refreshServerList(database, true, false).
        if ((flags & 4) != 0) {
            quiet = false;
        }
        plugin.refreshServerList(database, force, quiet);
    }
}
