/*
 * Periodically pulls pending messages from the database and passes them to the registered
 * listeners, remembering the last processed id between runs. Enable starts the bans module, and
 * only when its storage type is supported and sync is switched on does it schedule run on the
 * plugin's repeating scheduler. Run is guarded so that overlapping ticks do nothing, and each run
 * opens a database, marks it active, dispatches, then closes it and clears the active mark.
 * Counters and the listener list are shared state readable and editable from other threads.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class Dispatcher extends PluginModule implements Runnable, Reloadable {
    /**
     * Resolved on first use through getStorage; the provider is built with this dispatcher.
     */
    private final LazyValue lazyStorage;
    /**
     * Id watermark passed to each dispatch and replaced by its result, so the next run starts
     * after the last handled message.
     */
    private long lastId;
    private final AtomicBoolean running;
    private final AtomicLong queuedCount;
    private final AtomicLong processedCount;
    private final AtomicLong submittedCount;
    /**
     * Copy-on-write lets listeners be added or removed while a dispatch iterates them.
     */
    private final CopyOnWriteArrayList listeners;

    private final ErrorHandler getStorage() {
        return (ErrorHandler) this.lazyStorage.getValue();
    }

    @Override
    public void run() {
        // If a previous run is still active the flag is already true and this tick returns without
        // doing anything.
        if (this.running.compareAndSet(false, true)) {
            try {
                ErrorHandler errorHandler = this.getStorage();

                try {
                    // keeps the SQLException handler below reachable
                    if (false) {
                        throw (SQLException) null;
                    }

                    DatabaseConnection database = errorHandler.openDatabase(false);
                    // The open database is marked active for the length of the dispatch; the outer
                    // finally removes that mark even when opening or dispatching fails.
                    errorHandler.getActiveDatabase().set(database);
                    Closeable closeable = (Closeable) database;
                    Throwable throwable = null;

                    try {
                        this.lastId = database.dispatch(this.listeners, this.lastId);
                    } catch (Throwable t) {
                        throwable = t;
                        throw t;
                    } finally {
                        // Closes the connection on both paths, given the dispatch failure if there
                        // was one.
                        Closer.close(closeable, throwable);
                    }
                } catch (SQLException err2) {
                    // A SQLException the handler cannot deal with is rethrown and then reported by
                    // the outer catch.
                    if (!errorHandler.tryHandle(err2)) {
                        throw err2;
                    }
                } finally {
                    errorHandler.getActiveDatabase().remove();
                }
            } catch (SQLException err1) {
                this.getStorage().report(err1);
            } finally {
                // Reset in finally so a failed run does not block every later tick.
                this.running.set(false);
            }

        }
    }

    public final AtomicLong getPending() { return this.queuedCount; }

    public final AtomicLong getCompleted() { return this.processedCount; }

    public final AtomicLong getSubmitted() { return this.submittedCount; }

    public final boolean addListener(@NotNull MessageListener event) {
        return this.listeners.add(event);
    }

    public final boolean removeListener(@NotNull MessageListener event) {
        return this.listeners.remove(event);
    }

    public Dispatcher(@NotNull LitePlugin plugin) {
        super(plugin);

        this.lazyStorage = LazyFactory.create(new ConnectionProvider(this));
        this.queuedCount = new AtomicLong();
        this.processedCount = new AtomicLong();
        this.submittedCount = new AtomicLong();
        this.running = new AtomicBoolean();
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public void enable() {

        BansPlugin bans = (BansPlugin) plugin.getModule(BansPlugin.class);
        bans.start();
        DatabaseConfig session = bans.getSession();

        // Scheduling happens only for supported storage types with sync enabled; otherwise run is
        // never scheduled by this method.
        if (ErrorHandler.SUPPORTED_TYPES.contains(session.getStorageType())) {

            if (session.isSync()) {
                this.running.set(false);

                // The sync interval is used both as the first delay and as the period.
                session.getPlugin().scheduleRepeating(this, session.getSyncInterval(), session.getSyncInterval());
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
