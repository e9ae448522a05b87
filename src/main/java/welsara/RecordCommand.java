/*
 * Resolves one target, looks up its record over a freshly opened connection and replies with
 * RECORD_INFO filled from that record. The reply goes through exit, so the command ends with
 * AbortException. That exception leaves through sneakyThrow after the connection is closed and the
 * manager's current slot is cleared.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public final class RecordCommand extends NamedCommand {
    private static String[] messages;

    private static final void initMessages() {
        messages = new String[]{
                StringDecoder.decode("", 1589782034)
        };
    }

    public RecordCommand(@NotNull LitePlugin plugin) {
        super(messages[0], plugin);
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            CommandUtils.checkArgs$default(this, args, null, 2, null);
            String name = CommandUtils.resolveTarget(this, (String) ArrayUtils.first(args));
            DatabaseManager manager = getDatabaseManager();
            try {
                // lets the compiler accept the SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                DatabaseConnection database = manager.open(false);
                manager.getCurrent().set(database);
                Closeable closeable = (Closeable) database;
                Throwable error = null;
                try {
                    // The lookup runs while the connection is registered; no direct query on the
                    // connection is made here.
                    DatabaseRecord result = CommandUtils.lookupTarget$default(this, name, false, 2, null);
                    AbstractCommand.utils.exit(MessageFormatter.formatRecord((CharSequence) Messages.RECORD_INFO, result));
                    throw new AbortException();
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    Closer.closeFinally(closeable, error);
                }
            } catch (SQLException e) {
                // If the manager handles the error, execute ends with no reply.
                if (!manager.handleException(e)) {
                    throw e;
                }
            } finally {
                manager.getCurrent().remove();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        RecordCommand.initMessages();
    }
}
