/*
 * Runnable that performs a database action for one sender. It binds the sender to the message
 * thread-local, opens a connection, publishes that connection in the database's thread-local and
 * applies the action, then closes the connection. Both thread-local entries are removed in finally
 * blocks whether or not the action fails. A SQLException the database calls recoverable is
 * swallowed, any other SQLException goes to handleError, and all other exceptions propagate.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;

final class ScopedTask implements Runnable {
    protected final Function action;
    protected final Sender sender;
    protected final SqlDatabase errorHandler;

    @Override
    public final void run() {
        try {
            MessageSender messageSender = AbstractCommand.utils;
            Sender sender = this.sender;
            SqlDatabase errorHandler = this.errorHandler;
            Function action = this.action;
            try {
                messageSender.local().set(sender);
                try {
                    DatabaseConnection connection = errorHandler.openConnection(false);
                    errorHandler.getConnections().set(connection);
                    Closeable closeable = (Closeable) connection;
                    // Records the action's failure so that Closer.close receives it together with
                    // the connection.
                    Throwable failure = null;
                    try {
                        action.apply((DatabaseConnection) closeable);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        throw thrown;
                    } finally {
                        // The connection is closed even when the action throws.
                        Closer.close(closeable, failure);
                    }
                } catch (Exception databaseException) {
                    // the connection code throws SQLException without declaring it
                    if (!(databaseException instanceof SQLException) || !errorHandler.isRecoverable(databaseException)) {
                        throw databaseException;
                    }
                } finally {
                    // Removing the entry keeps a reused thread from seeing this task's closed
                    // connection in its next task.
                    errorHandler.getConnections().remove();
                }
            } finally {
                messageSender.local().remove();
            }
        } catch (Exception exception) {
            // Only a SQLException reaches handleError; other exceptions leave run unchanged.
            if (!(exception instanceof SQLException)) {
                throw exception;
            }
            this.errorHandler.handleError(exception);
        }
    }

    ScopedTask(Sender sender, SqlDatabase errorHandler, Function action) {
        this.sender = sender;
        this.errorHandler = errorHandler;
        this.action = action;
    }
}
