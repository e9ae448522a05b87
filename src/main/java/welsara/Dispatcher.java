package welsara;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class Dispatcher extends PluginModule implements Runnable, Reloadable {
    private final LazyValue lazyConnection;
    private long lastId;
    private final AtomicBoolean running;
    private final AtomicLong queuedCount;
    private final AtomicLong processedCount;
    private final AtomicLong failedCount;
    private final CopyOnWriteArrayList listeners;

    private final ErrorHandler getConnection() {
        return (ErrorHandler) this.lazyConnection.getValue();
    }

    @Override
    public void run() {
        if (this.running.compareAndSet(false, true)) {
            try {
                ErrorHandler errorHandler = this.getConnection();

                try {
                    // keeps the SQLException handler below reachable
                    if (false) {
                        throw (SQLException) null;
                    }
                    boolean autoCommit = false;

                    DatabaseConnection database = errorHandler.openDatabase(autoCommit);
                    errorHandler.getActiveDatabase().set(database);
                    Closeable closeable = (Closeable) database;
                    Throwable throwable = null;

                    try {
                        DatabaseConnection receiver = (DatabaseConnection) closeable;
                        DatabaseConnection it = receiver;
                        this.lastId = it.dispatch((Collection) this.listeners, this.lastId);
                    } catch (Throwable t) {
                        throwable = t;
                        throw t;
                    } finally {
                        Closer.close(closeable, throwable);
                    }
                } catch (SQLException err2) {
                    if (!errorHandler.tryHandle((Throwable) err2)) {
                        throw err2;
                    }
                } finally {
                    errorHandler.getActiveDatabase().remove();
                }
            } catch (SQLException err1) {
                this.getConnection().report((Throwable) err1);
            } finally {
                this.running.set(false);
            }

        }
    }

    public final AtomicLong getQueuedCount() { return this.queuedCount; }

    public final AtomicLong getProcessedCount() { return this.processedCount; }

    public final AtomicLong getFailedCount() { return this.failedCount; }

    // The counts under the names the admin status uses.
    public final AtomicLong getPending() { return this.queuedCount; }

    public final AtomicLong getCompleted() { return this.processedCount; }

    public final AtomicLong getSubmitted() { return this.failedCount; }

    public final boolean addListener(@NotNull Event event) {
        return this.listeners.add(event);
    }

    public final boolean removeListener(@NotNull Event event) {
        return this.listeners.remove(event);
    }

    public Dispatcher(@NotNull LitePlugin plugin) {
        super(plugin);

        this.lazyConnection = LazyFactory.create((Condition) (new ConnectionProvider(this)));
        this.queuedCount = new AtomicLong();
        this.processedCount = new AtomicLong();
        this.failedCount = new AtomicLong();
        this.running = new AtomicBoolean();
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public void enable() {

        BansPlugin databaseMain = (BansPlugin) plugin.getModule(BansPlugin.class);
        databaseMain.start();
        DatabaseConfig session = databaseMain.getSession();

        if (ErrorHandler.SUPPORTED_TYPES.contains(session.getStorageType())) {

            if (session.isWarnOnly()) {
                this.running.set(false);

                session.getPlugin().scheduleRepeating((Runnable) this, session.getKeepAlive(), session.getKeepAlive());
            }
        }
    }

    @Override
    public void reload() { this.enable(); }

    protected static final DispatcherCompanion connector;
    protected static final String EMPTY;
    protected static final char BOM;
    static {
        EMPTY = "";
        BOM = "\uFEFF".charAt(0);
        connector = new DispatcherCompanion(null);
    }
}
