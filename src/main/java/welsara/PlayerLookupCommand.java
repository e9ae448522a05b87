/*
 * Looks up stored data for a player and replies with the result. The first argument becomes an
 * identifier in one of three ways: an online player's id, the input itself when
 * UuidParser.hasLegacySeparator accepts it, or the UUID of a database record found in a new
 * session. That identifier goes to BansPlugin.lookup. Its result is compared with two marker
 * strings to choose a failure or no-data reply, and otherwise placed into a result message. Every
 * outcome, success included, ends with abort followed by AbortException.
 */
package welsara;

import java.io.Closeable;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public final class PlayerLookupCommand extends NamedCommand {
    static String[] strings11;

    static {
        loadStrings3();
    }

    public PlayerLookupCommand(@NotNull LitePlugin context) {
        super(strings11[0], context);
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        try {
            // The argument count is validated before the settings check or any lookup work.
            CommandUtils.checkArgs(this, args, null, 2, null);
            MessageSender messages = AbstractCommand.utils;

            boolean lookupEnabled = this.getExecutor().getSettings().isLookupEnabled();
            CharSequence bundledMessage = (CharSequence) Messages.lookupDisabled;
            if (!lookupEnabled) {
                messages.abort((Object) bundledMessage);
                throw new AbortException();
            }

            // firstOrNull yields null for an empty array. The sanitized name is checked for null
            // before it is used.
            String input = CommandUtils.sanitizeName(this, (String) ArrayUtils.firstOrNull(args));
            Checks.checkNotNull((Object) input);
            Sender targetPlayer = CommandUtils.findOnlinePlayer(this, input);
            String nameOrUuid = null;
            // An online player takes priority over the database. Its current name replaces the
            // input, so replies show that name.
            if (targetPlayer != null) {
                input = targetPlayer.getName();
                nameOrUuid = targetPlayer.getIdString();
            } else if (UuidParser.hasLegacySeparator(input)) {
                nameOrUuid = input;
            } else {
                ErrorHandler errorHandler = getErrorHandler();
                try {
                    // Lets the compiler accept the SQLException handler below.
                    if (false) {
                        throw (SQLException) null;
                    }
                    DatabaseSession session = errorHandler.openSession(false);
                    // The session is kept in the error handler's holder while the query runs. The
                    // outer finally removes it whether the lookup succeeds or throws.
                    errorHandler.getSessionHolder().set(session);
                    Closeable closeable = (Closeable) session;
                    Throwable failure = null;
                    try {
                        // A missing record ends the lookup at once with playerNotFound.
                        DatabaseRecord record = ((DatabaseSession) closeable).findPlayer(input);
                        if (record == null) {
                            throw AbstractCommand.utils.playerNotFound();
                        }
                        String recordUuid = record.getUuid();
                        // A record whose UUID contains '#' is treated like a missing record. A
                        // record with a null UUID passes this test, but it leaves nameOrUuid null,
                        // and the check after the session block then throws playerNotFound.
                        if (Checks.areEqual(recordUuid == null ? null : Boolean.valueOf(StringSearch.contains((CharSequence) recordUuid, '#', false, 2, null)),
                                Boolean.valueOf(true))) {
                            throw AbstractCommand.utils.playerNotFound();
                        }
                        nameOrUuid = record.getUuid();
                        input = record.getName();
                    } catch (Throwable e) {
                        // The failure is kept so that Closer.closeFinally knows whether the block
                        // failed when it closes the session. The throwable is then rethrown
                        // unchanged.
                        failure = e;
                        throw e;
                    } finally {
                        Closer.closeFinally(closeable, failure);
                    }
                } catch (SQLException e) {
                    // An SQLException is dropped only when tryHandle returns true. In that case
                    // nameOrUuid stays null and the lookup ends with playerNotFound below.
                    if (!errorHandler.tryHandle((Throwable) e)) {
                        throw e;
                    }
                } finally {
                    errorHandler.getSessionHolder().remove();
                }
            }

            if (nameOrUuid == null) {
                throw AbstractCommand.utils.playerNotFound();
            }
            String warnings = this.getExecutor().lookup(nameOrUuid);
            String error = warnings;
            // Two marker results are checked in order: the first gives the lookup-failed reply,
            // the second gives the no-data reply naming the player.
            if (Checks.areEqual((Object) error, (Object) strings11[1])) {
                AbstractCommand.utils.abort((Object) Messages.lookupFailed);
                throw new AbortException();
            }
            if (Checks.areEqual((Object) error, (Object) strings11[2])) {
                AbstractCommand.utils.abort((Object) Messages.lookupNoData.replace(strings11[3], input));
                throw new AbortException();
            }
            MessageSender sender2 = AbstractCommand.utils;
            CharSequence message = (CharSequence) Messages.lookupResult.replace(strings11[4], input);
            CharSequence[] msgPlayer = new CharSequence[2];
            msgPlayer[0] = (CharSequence) strings11[5];
            msgPlayer[1] = (CharSequence) warnings;
            CharSequence result = (CharSequence) PlaceholderUtils.replaceAll(message, msgPlayer);
            // The successful result reaches the sender the same way the errors do, through abort
            // and AbortException.
            sender2.abort((Object) result);
            throw new AbortException();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never throws ClassCastException. Because the
        // method always throws, its RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    private static final void loadStrings3() {
        strings11 = new String[]{
                StringDecoder.decode("", -147928712),
                StringDecoder.decode("", 1977998801),
                StringDecoder.decode("", 682018737),
                StringDecoder.decode("", -672764026),
                StringDecoder.decode("", 1544220274),
                StringDecoder.decode("", -903155294)
        };
    }
}
