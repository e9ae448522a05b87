package welsara;

import java.sql.SQLException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class AsyncBatchWriter extends Startable implements Runnable {

    /* Settings */
    protected static final long intervalTicks = 64L;
    protected static final int queueCapacity = 2048;

    /* Blocking Queue */
    private final ArrayBlockingQueue queue = new ArrayBlockingQueue(queueCapacity);
    public final ArrayBlockingQueue getQueue() {
        return this.queue;
    }

    /* Execution Guard */
    private final AtomicBoolean running = new AtomicBoolean();

    @Override
    public void start() {
        ((BansPlugin) this.plugin.getComponent(BansPlugin.class)).start();
        LitePlugin plugin = this.plugin;
        AsyncBatchWriter task = this;
        long delay = intervalTicks;
        plugin.scheduleRepeating(task, delay, delay);
    }

    @Override
    public void run() {
        // If still running, cancel execution
        AtomicBoolean flag = this.running;
        if (!flag.compareAndSet(false, true)) return;
        // Otherwise continue execution.
        ErrorHandler errorHandler = (ErrorHandler) this.plugin.getComponent(ErrorHandler.class);
        try {
            // Check queue size to determine batch size.
            int queuedPunishments = getQueue().size();
            /* Tier:         3      2     1     0
             * Size:        >=1024 >=512 >=256 <256
             */
            int queueTier = queuedPunishments >= 1024 ? 3
                            : queuedPunishments >= 512 ? 2
                            : queuedPunishments >= 256 ? 1
                            : 0;
            /* Batch Size:  Tier 0: 40
             *              Tier 1: 60
             *              Tier 2: 256
             *              Tier 3: 512
             */
            int batchSize =
                    queueTier == 3 ? 512
                    : queueTier == 2 ? 256
                    : queueTier == 1 ? 60 :
                    40; // Tier 0: Default Setting

            // Limit to a single entry when the handler check passes and the queue is small.
            int statementLimit = batchSize;
            if (ErrorHandler.setModeAndCompare(errorHandler, 0, 1, null) && queueTier == 0) {
                statementLimit = 1;
            }

            // Open a connection to the database.
            try (DatabaseConnection db = errorHandler.openConnection(false)) {
                // Notify the error handler to track the current connection.
                errorHandler.getConnections().set(db);

                // Drain up to the limit or until the queue is empty.
                for (int i = 0; i < statementLimit; i++) {
                    CompositeKey value = (CompositeKey) getQueue().poll();
                    if (value == null) break;
                    DatabaseConnection.insert(db, value.getName(), value.getUuid(), value.getIp(), false, 8, null);
                }
            } catch (SQLException ex) {
                if (!errorHandler.isRecoverable(ex))
                    throw ex;
            } finally {
                // Notify the error handler to stop tracking the current connection.
                errorHandler.getConnections().remove();
            }
        } catch (Exception ex) {
            // Interruptions stop processing silently; anything else goes to the error handler.
            if (!(ex instanceof InterruptedException)) {
                errorHandler.handleError(ex);
            }
        } finally {
            // Release the execution guard.
            flag.set(false);
        }
    }

    public void restart() {
        stop();
        start();
    }

    public AsyncBatchWriter(@NotNull LitePlugin plugin) {
        super(plugin);
    }
}
