/*
 * Lists the accounts the database links to one target, capped at a requested count. The argument
 * is resolved to a target and a connection is opened and registered on the manager's current slot.
 * findAccounts then runs, and a header plus one entry per shown record are sent. On every exit the
 * connection is closed and the slot cleared, and an SQL failure that the manager handles ends the
 * command quietly.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AccountsCommand extends NamedCommand {
    /**
     * Filled once by the static initializer before any constructor can run. Index 0 is handed to
     * NamedCommand, and the rest serve as the replace and condition keys below.
     */
    private static String[] messages;

    private static final void initMessages() {
        messages = new String[]{
                StringDecoder.decode("", 1129893620),
                StringDecoder.decode("", -942235837),
                StringDecoder.decode("", -130008395),
                StringDecoder.decode("", 1386900407),
                StringDecoder.decode("", 1487092567)
        };
    }

    public AccountsCommand(@NotNull LitePlugin plugin) {
        super(messages[0], plugin);
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            CommandUtils.checkArgs$default(this, args, null, 2, null);
            // Console senders pass even when accounts are restricted; only in-game senders are
            // stopped.
            if (this.getConstants().getConfig().isAccountsRestricted() && !sender.isConsole()) {
                AbstractCommand.utils.exit((Object) Messages.ACCOUNTS_RESTRICTED);
                throw new AbortException();
            }
            String target = CommandUtils.resolveTarget(this, (String) ArrayUtils.first(args));
            // ArgParser is given index 1 with 10 as the fallback, so a second argument sets how
            // many entries are shown.
            int limit = ArgParser.parseInt(args, 1, 10);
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
                    List result = db.findAccounts(target);
                    if (result.isEmpty()) {
                        AbstractCommand.utils.exit((Object) Messages.NO_ACCOUNTS);
                        throw new AbortException();
                    }
                    CommandUtils.send(this,
                            MessageFormatter.formatHeader((CharSequence) MessageFormatter.replace((CharSequence) Messages.ACCOUNTS_HEADER.replace(messages[1], target), (CharSequence) messages[2],
                            Integer.valueOf(limit))));
                    // The starting bound never passes the end of the list: limit 10 with 4 results
                    // gives 4.
                    int limit2 = Math.min(limit, result.size());
                    int i = 0;
                    // With limit 3 and names a, b#, c, d, reaching b# raises the bound to 4, so a,
                    // c and d are sent. A null name is skipped without raising the bound.
                    if (i < limit2) {
                        do {
                            int current = i;
                            i++;
                            DatabaseRecord r = (DatabaseRecord) result.get(current);
                            String realName = r.getName();
                            if (realName != null) {
                                if (StringSearch.contains$default((CharSequence) realName, '#', false, 2, null)) {
                                    // names with '#' don't count toward the limit
                                    if (limit2 < result.size()) {
                                        limit2++;
                                    }
                                } else {
                                    CommandUtils.send(this,
                                            (CharSequence) MessageFormatter.withCondition(MessageFormatter.formatRecord((CharSequence) Messages.ACCOUNTS_ENTRY.replace(messages[3], realName), r),
                                            (CharSequence) messages[4], (Condition) new AccountCondition(this, r)));
                                }
                            }
                        } while (i < limit2);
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
            // Every throwable, including AbortException from the exit paths, leaves execute
            // unwrapped, so the caller must handle it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so checked exceptions escape without a throws clause.
     * The return type only lets call sites write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        AccountsCommand.initMessages();
    }
}
