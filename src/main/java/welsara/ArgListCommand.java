/*
 * Sets or clears a server lock message for a scope. ServerScope.parse receives a mutable list of
 * the arguments and resolves the scope from it. Whatever remains in the list becomes the lock
 * message. A single remaining word that matches one of five keywords clears the current lock
 * instead, and that branch aborts when no lock is active. Both paths end in
 * PunishmentNotifier.setServerLock with the resolved scope.
 */
package welsara;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class ArgListCommand extends NamedCommand {
    private static String[] strings13;

    static {
        loadStrings4();
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        // Copying first keeps the caller's args array apart from the mutable list that
        // ServerScope.parse receives.
        String[] argsCopy = new String[args.length];
        System.arraycopy(args, 0, argsCopy, 0, args.length);
        ArrayList arguments = ArrayUtils.toMutableList(argsCopy);

        String scope = ServerScope.parse(sender, arguments, true, this.getErrorHandler().getEndpointName())
                .resolve(sender, strings13[1], this.getErrorHandler().getEndpointName());
        // An empty list after scope parsing means no message was given, so the command aborts with
        // the missing-message text.
        if (arguments.isEmpty()) {
            AbstractCommand.utils.abort((Object) Messages.missingMessage);
            throw new AbortException();
        }

        String action = (String) arguments.get(0);
        Locale localeEN = Locale.ENGLISH;

        // Locale.ENGLISH keeps the keyword comparison independent of the default locale, where
        // case mapping of letters such as i can differ.
        String local = action.toLowerCase(localeEN);
        Checks.checkNotNullExpressionValue(local, strings13[2]);
        action = local;
        // Only a lone argument is tested against the keywords. A keyword followed by more words
        // falls through and becomes part of the message.
        if (arguments.size() == 1) {
            String[] keywords = new String[]{strings13[3], strings13[4], strings13[5], strings13[6], strings13[7]};
            if (ArrayUtils.setOf(keywords).contains(action)) {
                ServerLock task = this.getConfig().lock;
                // A missing lock and a lock whose message is null are both treated as having no
                // active task.
                CharSequence current = task == null ? null : task.getMessage();
                if (current == null) {
                    AbstractCommand.utils.abort((Object) Messages.noActiveTask);
                    throw new AbortException();
                }
                // The keyword branch passes null as the message, unlike the formatted text passed
                // below.
                this.getConfig().setServerLock(scope, null, true);
                return;
            }
        }
        // Every remaining argument, the first included, is joined with the separator string and
        // run through Messages.format. For example, the words "going" "down" become one message
        // string.
        String warning = Messages.format(ArrayUtils.joinToString(arguments, (CharSequence) strings13[8], null, null, 0, null, null, 62, null));
        this.getConfig().setServerLock(scope, warning, true);
    }

    public ArgListCommand(@NotNull LitePlugin context) {
        super(strings13[0], context);
    }

    private static final void loadStrings4() {
        strings13 = new String[]{
                StringDecoder.decode("", 1850450770),
                StringDecoder.decode("", 1854939969),
                StringDecoder.decode("", -2069172810),
                StringDecoder.decode("", 464880051),
                StringDecoder.decode("", 1178074993),
                StringDecoder.decode("", 1537317455),
                StringDecoder.decode("", -246204329),
                StringDecoder.decode("", 1548913476),
                StringDecoder.decode("", -253883325)
        };
    }
}
