/*
 * Collects a target's punishments of every type, optionally for one server, and prints them as one
 * list through the shared entry printer. The limit and target come from the arguments. A
 * connection is then opened and registered on the manager, each type is queried in turn, and the
 * combined list goes to printEntries. getUsage, tabComplete and printEntries pass their work to
 * EntryPrinterDefaults, so their behavior lives there.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HistoryCommand extends NamedCommand implements EntryPrinter {
    private static String[] messages;

    private static final void initMessages() {
      messages = new String[] {
        StringDecoder.decode("", -1889247083),
        StringDecoder.decode("", 850728490)
      };
    }

    @Override
    public CharSequence getUsage() {
        return (CharSequence) Messages.HISTORY_USAGE;
    }

    @Override
    public int tabComplete(@NotNull NamedCommand command, @NotNull String[] args, @NotNull Collection completions) {
        return EntryPrinterDefaults.tabComplete(this, command, args, completions);
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            CommandUtils.checkArgs$default(this, args, null, 2, null);
            // PunishmentNotifier.LIST_LIMIT is the fallback when no second argument gives a count.
            int limit = ArgParser.parseInt(args, 1, PunishmentNotifier.LIST_LIMIT);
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
                    DatabaseRecord record = CommandUtils.lookupTarget(this, target, false);
                    String uuid = record.getUuid();
                    // A record can lack an id. In that case the command stops with a message built
                    // from the target instead of querying by null.
                    if (uuid == null) {
                        AbstractCommand.utils.exit(target + messages[1] + record.getUuid());
                        throw new AbortException();
                    }
                    String server = CommandUtils.getServer(this, sender, args);
                    PunishmentType[] types = PunishmentType.all();
                    Collection collection = new ArrayList<>();
                    for (PunishmentType type : types) {
                        // The limit is passed to each per-type query, not to the total. If three
                        // types each return 10 entries, the collected list holds 30.
                        ArrayUtils.addAll(collection, (Iterable) db.getPunishments(uuid, type, server, limit));
                    }
                    List list = ArrayUtils.toList((Iterable) (List) collection);
                    EntryPrinterDefaults.printEntries$default(this, record, args, list, null, 8, null);
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    Closer.closeFinally(closeable, error);
                }
            } catch (SQLException e) {
                // A false return means the manager did not deal with the error, so it propagates
                // to the outer handler.
                if (!manager.handleException(e)) {
                    throw e;
                }
                return;
            } finally {
                // Cleared even when an exception escapes, so the manager's current slot does not
                // keep this connection after execute.
                manager.getCurrent().remove();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void printEntries(@NotNull DatabaseRecord target, @NotNull String[] args, @NotNull List punishments, @NotNull NamedCommand command) {
        EntryPrinterDefaults.printEntries(this, target, args, punishments, command);
    }

    public HistoryCommand(@NotNull LitePlugin plugin) {
        super(messages[0], plugin);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        HistoryCommand.initMessages();
    }
}
