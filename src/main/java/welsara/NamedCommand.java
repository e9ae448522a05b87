/*
 * Adds a name, a permission and a guarded entry point to AbstractCommand. executeSafely stores the
 * sender in the MessageSender's thread-local and runs the command's execute. It turns
 * ArgumentException into a usage reply, answers AssertionError and other exceptions with a generic
 * error reply plus logging or reporting, and clears the thread-local in every case. Errors other
 * than AssertionError are not caught and propagate once the finally block has run.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

@CommandMarker
abstract class NamedCommand extends AbstractCommand implements Command {
    @NotNull
    protected static final MessageBundle fallbackMessages;
    @NotNull
    protected static final MessageBundle messages;
    private static String[] strings2;
    @NotNull
    private final String name;
    private final boolean enabled;

    @Override
    @NotNull
    public String getName() {
        return this.name;
    }

    static {
        loadStrings2();
        fallbackMessages = new MessageBundle(null);
        messages = fallbackMessages;
    }

    public final void executeSafely(@NotNull Sender sender, @NotNull String[] args, @NotNull String rawCommand) {
        MessageSender messageSender = AbstractCommand.utils;

        try {
            // The sender is set before execute runs so code on this thread can read it. The outer
            // finally removes it, so a reused thread never sees a sender left over from an earlier
            // command.
            messageSender.getCurrentUser().set(sender);

            try {
                execute(sender, args);
            } catch (ArgumentException e) {
                // String.valueOf turns a null reason into the text "null". One placeholder in the
                // reason is then replaced with a prefix joined to the raw command text.
                CommandUtils.reply(this, (CharSequence) MessageFormatter.replace((CharSequence) String.valueOf(e.getReason()), (CharSequence) strings2[1],
                        Checks.concat(strings2[2], (Object) rawCommand)));
            } catch (AssertionError e) {
                CommandUtils.reply(this, (CharSequence) Messages.commandError);
                // AssertionError is logged at level 1 and then passed to fail with 2, while
                // ordinary exceptions go to the error handler's report instead.
                getExecutor().logIfLevel((byte) 1, e);
                getExecutor().fail((byte) 2);
            } catch (Exception e) {
                CommandUtils.reply(this, (CharSequence) Messages.commandError);
                getErrorHandler().report((Throwable) e);
            }
        } finally {
            messageSender.getCurrentUser().remove();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static final void loadStrings2() {
        strings2 = new String[]{
                StringDecoder.decode("", 1400929729),
                StringDecoder.decode("", 1204843228),
                StringDecoder.decode("", 1274598221)
        };
    }

    @Override
    public String getPermission() {
        // The permission is a fixed prefix followed by the command name. Subclasses such as
        // PermissionCommand2 override this method.
        return Checks.concat(strings2[0], (Object) getName());
    }

    public NamedCommand(@NotNull String name, @NotNull LitePlugin context) {
        super(context);
        this.name = name;
        // The constructor is the only place enabled is set, so isEnabled is true for every
        // instance.
        enabled = true;
    }

    @Override
    public String[] getAliases() {
        return new String[0];
    }
}
