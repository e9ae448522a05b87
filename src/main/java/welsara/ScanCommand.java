/*
 * Runs the lookup command's check on every online player except the sender and lists those whose
 * account count reaches the configured scan threshold. It borrows the registered LookupCommand
 * instance for ExecutionResult and opens and registers one connection for the whole scan. It then
 * sends a header with the number of players scanned, followed by one line per matching player with
 * the lookup details appended.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ScanCommand extends NamedCommand {
    private static String[] messages;

    private static final void initMessages() {
        messages = new String[]{
                StringDecoder.decode("", 1842553511),
                StringDecoder.decode("", 1063408477),
                StringDecoder.decode("", -1477061773),
                StringDecoder.decode("", -404064105)
        };
    }

    public ScanCommand(@NotNull LitePlugin plugin) {
        super(messages[0], plugin);
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            LookupCommand lookup = (LookupCommand) getPlugin().getCommandRegistry().getCommand(messages[1]);
            if (lookup == null) {
                // A null from the registry aborts the command before any player is scanned.
                Unreachable.fail();
                throw new AbortException();
            }
            Object[] players = (Object[]) getPlugin().getOnlinePlayers();
            Collection others = new ArrayList<>();
            for (Object element : players) {
                Sender player = (Sender) element;
                // The sender is left out, so an online sender makes the scanned count one less
                // than the online count.
                if (!Checks.areEqual(player, sender)) {
                    others.add(element);
                }
            }
            List list = (List) others;
            DatabaseManager manager = getDatabaseManager();
            try {
                // lets the compiler accept the SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                // No query is issued directly here. The connection is opened and registered so the
                // per-player lookups run while it is the current one.
                DatabaseConnection database = manager.open(false);
                manager.getCurrent().set(database);
                Closeable closeable = (Closeable) database;
                Throwable error = null;
                try {
                    // The header shows how many players will be checked, not how many match.
                    CharSequence header = MessageFormatter.formatHeader((CharSequence) Messages.SCAN_HEADER.replace(messages[2], Integer.valueOf(list.size())));
                    CommandUtils.send(this, header);
                    for (Sender player : (Iterable<Sender>) (Iterable) list) {
                        // No sender is passed, unlike LookupCommand's own call.
                        ExecutionResult result = new ExecutionResult(lookup, player.getName(), null, false, 0, 14, null).run();
                        if (!result.isEmpty()) {
                            int accounts = result.getAccountCount();
                            // With a threshold of 3, a player with 2 accounts is skipped and one
                            // with 3 is listed.
                            if (accounts >= this.getConstants().getConfig().getScanThreshold()) {
                                CharSequence line = MessageFormatter.formatSender((CharSequence) Messages.SCAN_ENTRY, player);
                                CharSequence[] parts = new CharSequence[2];
                                parts[0] = (CharSequence) messages[3];
                                parts[1] = (CharSequence) result.getDetails();
                                CommandUtils.send(this, (CharSequence) StringSearch.concat(line, parts));
                            }
                        }
                    }
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    Closer.closeFinally(closeable, error);
                }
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

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ScanCommand.initMessages();
    }
}
