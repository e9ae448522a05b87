/*
 * Looks up one target through ExecutionResult and reports a summary line and the result's details
 * to the sender. After the usage check, the target and limit are read and a connection is opened
 * and registered. The lookup then runs, and the chosen template is filled with a count or text,
 * then with the target record. An empty result ends the command with no output.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public final class LookupCommand extends NamedCommand {
    private static String[] messages;

    private static final void initMessages() {
        messages = new String[]{
                StringDecoder.decode("", -1009270178),
                StringDecoder.decode("", -870375349),
                StringDecoder.decode("", -1824326351),
                StringDecoder.decode("", 1798665414)
        };
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            // Only a missing first argument is rejected here; extra arguments are not checked.
            if (args.length == 0) {
                AbstractCommand.utils.exit((Object) Messages.LOOKUP_USAGE);
                throw new AbortException();
            }
            String target = CommandUtils.resolveTarget(this, (String) ArrayUtils.first(args));
            // The configured lookup limit is the fallback when no second argument is given.
            int limit = ArgParser.parseInt(args, 1, this.getConstants().getConfig().getLookupLimit());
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
                    ExecutionResult result = new ExecutionResult(this, target, sender, false, limit).run();
                    if (result.isEmpty()) {
                        // Before this return completes, the inner finally still closes the
                        // connection and the outer one clears the slot.
                        return;
                    }
                    Messages format;
                    // Restriction applies only to non-console senders and wins over the
                    // permission. A restricted in-game sender gets the basic template even with
                    // that permission, while the console falls through to the permission check.
                    if (!sender.isConsole() && this.getConstants().getConfig().isLookupRestricted()) {
                        format = Messages.LOOKUP_RESULT;
                    } else if (sender.hasPermission(messages[1])) {
                        format = Messages.LOOKUP_RESULT_DETAILED;
                    } else {
                        format = Messages.LOOKUP_RESULT;
                    }
                    // When hasCount is true and the count is 5, LOOKUP_COUNT is filled with 5;
                    // otherwise the result's text is used as it is.
                    String count = result.hasCount() ? Messages.LOOKUP_COUNT.replace(messages[2], Integer.valueOf(result.getCount())) : result.getText();
                    CharSequence line = (CharSequence) format.replace(messages[3], count);
                    DatabaseRecord record = result.getTarget();
                    Checks.checkNotNull(record);
                    CharSequence formatted = MessageFormatter.formatRecord(line, record);
                    AbstractCommand.utils.send(sender, formatted);
                    AbstractCommand.utils.send(sender, (CharSequence) result.getDetails());
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    Closer.closeFinally(closeable, error);
                }
                return;
            } catch (SQLException e) {
                if (!manager.handleException(e)) {
                    throw e;
                }
                return;
            } finally {
                manager.getCurrent().remove();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public LookupCommand(@NotNull LitePlugin plugin) {
        super(messages[0], plugin);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        LookupCommand.initMessages();
    }
}
