/*
 * Counts a target's punishments, optionally only those inside a time span given as the second
 * argument. The argument is reduced by two regex patterns to a number and a unit name, and the
 * unit is mapped through TimeUnitType. The cut-off is the database's current time minus that span.
 * The count is formatted into COUNT_RESULT and delivered through exit, so even success ends with
 * AbortException.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public final class PunishmentCountCommand extends NamedCommand {
    private static String[] messages;

    private static final void initMessages() {
        messages = new String[]{
                StringDecoder.decode("", -2108581149),
                StringDecoder.decode("", -508262317),
                StringDecoder.decode("", 1980045692),
                StringDecoder.decode("", 1251044804),
                StringDecoder.decode("", 1414014608)
        };
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            CommandUtils.checkArgs$default(this, args, null, 2, null);
            String target = CommandUtils.resolveTarget(this, (String) ArrayUtils.first(args));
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
                    DatabaseConnection db = (DatabaseConnection) closeable;
                    DatabaseRecord record = CommandUtils.lookupTarget$default(this, target, false, 2, null);
                    // -1.0 remains when no span is given, and countSince receives it as -1.
                    double since = -1.0;
                    if (args.length == 2) {
                        String input = args[1];
                        // The input, with every match of the non-numeric pattern replaced, must
                        // parse as a double; otherwise the usage message ends the command.
                        Double amount = StringSearch.toDoubleOrNull(RegexReplacer.replace(AbstractCommand.utils.getNonNumericPattern(), (CharSequence) input, messages[1]));
                        if (amount == null) {
                            AbstractCommand.utils.exit((Object) Messages.COUNT_USAGE);
                            throw new AbortException();
                        }
                        double value = amount;
                        String unitName = RegexReplacer.replace(AbstractCommand.utils.getNumericPattern(), (CharSequence) input, messages[2]);
                        TimeUnitType unit = TimeUnitType.Companion.fromString(unitName);
                        if (unit == null) {
                            AbstractCommand.utils.exit((Object) Messages.COUNT_USAGE);
                            throw new AbortException();
                        }
                        // With currentTime 10,000,000 and a unit whose toMillis maps 2 to
                        // 7,200,000, since becomes 2,800,000.
                        since = db.currentTime() - unit.toMillis(Double.valueOf(value));
                    }
                    // More than two arguments are rejected only after the second one has already
                    // been parsed.
                    if (args.length > 2) {
                        AbstractCommand.utils.exit((Object) Messages.COUNT_USAGE);
                        throw new AbortException();
                    }
                    String uuid = record.getUuid();
                    if (uuid == null) {
                        AbstractCommand.utils.exit(target + messages[3] + record.getUuid());
                        throw new AbortException();
                    }
                    // The cast truncates toward zero, so fractional milliseconds from the
                    // conversion are dropped.
                    long count = db.countSince(uuid, (long) since);
                    AbstractCommand.utils.exit(MessageFormatter.formatRecord((CharSequence) Messages.COUNT_RESULT.replace(messages[4], Long.valueOf(count)), record));
                    // This AbortException passes through the inner catch, the close and the
                    // SQLException handler, then leaves through sneakyThrow to the caller.
                    throw new AbortException();
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    Closer.closeFinally(closeable, error);
                }
            } catch (SQLException e) {
                // A handled SQLException falls out of the try without a return, which ends execute
                // the same way.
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

    public PunishmentCountCommand(@NotNull LitePlugin plugin) {
        super(messages[0], plugin);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        PunishmentCountCommand.initMessages();
    }
}
