/*
 * Shows one player's listed punishments, tagging each line active or inactive where its status
 * applies. With no argument, the sender's own id is the target. Checking oneself and checking
 * others need different permissions, and only players may check themselves. Punishments are
 * fetched by id and name for the chosen server, then a header and one formatted line per
 * punishment are sent.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PunishmentsCommand extends NamedCommand {
    private static String[] messages;

    private static final void initMessages() {
        messages = new String[]{
                StringDecoder.decode("", -1283938195),
                StringDecoder.decode("", -1150394014),
                StringDecoder.decode("", 738873321),
                StringDecoder.decode("", -1218834173)
        };
    }

    public PunishmentsCommand(@NotNull LitePlugin plugin) {
        super(messages[0], plugin);
    }

    @Override
    public String getPermission() {
        // The permission for the command as a whole, separate from the self and others checks
        // inside execute.
        return messages[1];
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            String name = sender.getName();
            String uuid = sender.getIdString();
            String first = (String) ArrayUtils.firstOrNull(args);
            // A player who gives no argument has their own id string resolved, so the self branch
            // below is taken.
            String target = CommandUtils.resolveTarget(this, first == null ? uuid : first);
            // The target is compared against both the name and the id with the true flag, so
            // naming oneself in either form counts as self.
            if (!StringSearch.equals(target, name, true) && !StringSearch.equals(target, uuid, true)) {
                CommandUtils.checkPermission(this, messages[3]);
            } else {
                CommandUtils.checkPermission(this, messages[2]);
                if (!sender.isPlayer()) {
                    AbstractCommand.utils.exit((Object) Messages.PLAYER_ONLY);
                    throw new AbortException();
                }
            }
            String server = CommandUtils.getServer(this, sender, args);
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
                    // At most PunishmentNotifier.LIST_LIMIT entries of the LISTED types are
                    // requested, including both active and inactive ones per the status suffix
                    // below.
                    List list = ArrayUtils.toList((Iterable) db.findPunishments(record.getUuid(), record.getName(), PunishmentType.LISTED, server, true, PunishmentNotifier.LIST_LIMIT));
                    CommandUtils.send(this, MessageFormatter.formatRecord((CharSequence) Messages.PUNISHMENTS_HEADER, record));
                    for (Punishment punishment : (Iterable<Punishment>) (Iterable) list) {
                        CharSequence line = Messages.forType(punishment.getType());
                        Messages status = punishment.isActive() ? Messages.ACTIVE_SUFFIX : Messages.INACTIVE_SUFFIX;
                        // A suffix is picked for every punishment but appended only when hasStatus
                        // accepts it.
                        if (Punishments.hasStatus(punishment)) {
                            line = new StringBuilder().append((Object) line)
                                    .append((Object) (CharSequence) status).toString();
                        }
                        CommandUtils.send(this, MessageFormatter.formatRecord(MessageFormatter.formatPunishment(line, punishment), record));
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
        PunishmentsCommand.initMessages();
    }
}
