package welsara;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ErrorHandler extends Startable {

    // Vars:
    private final ValueSupplier2 cachedTables = LazyFactory.lazy(new executeBatch2(this));      // Lazily initialized and cached.
    private AbstractDatabase queryExecutor;
    private CommandResult[] listeners;
    private boolean enabled;
    private byte mode;
    private long startTime;
    protected static final int MIGRATION_VERSION;
    protected static final String TABLE_PREFIX;
    private static String[] strings;

    public static final Connection closeStatement(ErrorHandler thiz) {
        return thiz.fetchConnection();
    }

    private static final List unwrapList(ValueSupplier2 thiz) {
        return (List) thiz.getValue();
    }

    /**
     * Runs at most one migration of the local file into the configured database, then connects
     * exactly once through either the migrated or the normal path.
     */
    private final void migrate(long time, String migration) {
        try {
            BansPlugin plugin = (BansPlugin) this.owner.getComponent(BansPlugin.class);
            final DatabaseConfig config = plugin.getDatabaseConfig();
            boolean complete = false;

            if (Checks.areEqual(migration, strings[251]) && this.enabled) {
                String dataSource = config.getDriver();
                // Use a file in the data folder in these cases
                if (StringSearch.contains(dataSource, ':', false, 2, null) || Checks.areEqual(dataSource, strings[252]) || Checks.areEqual(dataSource, strings[253])) {
                    dataSource = new File(this.owner.getDataFolder(), strings[254]).getPath();
                }
                // Migrate if the local database file exists
                final File dbFile = new File(dataSource);
                if (dbFile.exists()) {
                    this.owner.getLogger().info(strings[255]);
                    ErrorHandler localDb = new ErrorHandler(this.owner);
                    // The migration branch needs enabled, so the source handler opened here never
                    // starts a migration of its own.
                    localDb.enabled = false;
                    localDb.execute();

                    config.setStorageType(strings[256]);
                    getSettings().setValue(strings[257]);
                    // This is a fresh timestamp that shadows the time parameter; the migrated path
                    // is timed from here, not from the caller's start.
                    final long startTime = System.nanoTime();
                    // Set before the copy starts, so the fallback connect at the end is skipped
                    // even if a recoverable SQLException ends the copy early.
                    complete = true;

                    Checks.checkNotNull(plugin, strings[258]);
                    connect(plugin);
                    initializeWithDefaults(this, startTime, false, false, false, 14, null);
                    try (Database2 targetDb = openConnection(true)) {
                        // Expose the target database to this thread while migrating.
                        getConnections().set(targetDb);
                        try (Connection localConn = localDb.fetchConnection()) {
                            if (localConn == null) {
                                this.owner.getLogger().severe(strings[259]);
                            } else {
                                for (DataType table : DataType.all()) {
                                    targetDb.copyTable(localConn, table, true);
                                }
                                long copied = targetDb.getCopiedCount();
                                commandListener.INSTANCE.send(this.owner.getConsole(), (CharSequence) Messages.INSTANCE.format(strings[260], copied));
                                // Both source handles are closed before the rename so the file is
                                // not held open while it is renamed; try-with-resources closes
                                // localConn again afterwards.
                                localConn.close();
                                localDb.close();
                                ConnectionConfig.INSTANCE.update(this.owner);
                                // Rename the migrated file.
                                if (dbFile.exists()) {
                                    try {
                                        File renamed = new File(dbFile.getParentFile(), Checks.concat(dbFile.getName(), (Object) strings[261]));
                                        if (dbFile.renameTo(renamed)) {
                                            this.owner.getLogger().info(strings[262] + (Object) dbFile.getName() + strings[263] + (Object) renamed.getName());
                                        } else {
                                            this.owner.getLogger().warning(strings[264]);
                                            // Delete file on exit if it cant be renamed.
                                            dbFile.deleteOnExit();
                                        }
                                    } catch (Throwable t) {
                                        this.owner.getLogger().severe(strings[265]);
                                        logException(t);
                                        // Delete file on exit if it cant be renamed.
                                        dbFile.deleteOnExit();
                                    }
                                } else {
                                    this.owner.getLogger().warning(strings[266]);
                                }
                                this.owner.getLogger().info(strings[267]);
                            }
                        }
                    } catch (SQLException e) {
                        // Rethrow unless the error is recoverable.
                        if (!isRecoverable(e)) throw e;
                    } finally {
                        // Clear this thread's database reference.
                        getConnections().remove();
                    }
                } else {
                    config.setStorageType(strings[268]);
                    getSettings().setValue(strings[269]);
                }
            }

            // Reached when the migration string does not match, the handler is disabled or no
            // local file exists; connects with the caller's time.
            if (!complete) {
                Checks.checkNotNull(plugin, strings[270]);
                connect(plugin);
                initializeWithDefaults(this, time, false, false, false, 14, null);
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    public static final void accessProcessStatement(ErrorHandler thiz, Statement statement) {
        thiz.processStatement(statement);
    }

    public final ResultSet query(@NotNull StatementBuilder builder) {
        return queryExecutor.query(builder);
    }

    public final int[] executeBatch(@NotNull Statement statement) {
        return queryExecutor.executeBatch(statement);
    }

    public static Driver loadDriverDefault(ErrorHandler thiz, DriverType type, boolean flag, int mask, Object unused) {
        // Only bit 2 of mask is read, and it forces flag to true; the other bits and unused are
        // ignored.
        if ((mask & 2) != 0) {
            flag = true;
        }
        return thiz.loadDriver(type, flag);
    }

    /**
     * Only true while the owner is disabled or shutting down, and only if the message holds one of
     * the listed fragments.
     */
    public final boolean isRecoverable(@NotNull Throwable throwable) {
        String message = throwable.getMessage();
        // A null message is replaced so the contains checks below cannot throw.
        if (message == null) message = strings[159];
        if (!this.owner.isEnabled() || this.owner.isShuttingDown()) {
            return message.contains(strings[160]) || message.contains(strings[161])
                    || message.contains(strings[162]) || message.contains(strings[163])
                    || message.contains(strings[164]);
        }
        return false;
    }
}
