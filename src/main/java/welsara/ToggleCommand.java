/*
 * Flips the shared ToggleState and announces the change. The text is chosen from the state before
 * the flip: enabled selects the disabled message, and disabled selects the enabled message. It is
 * filled with the sender's name, formatted, and sent through PunishmentNotifier.sendMessage with a
 * permission that depends on whether a flag appears in the arguments.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

public final class ToggleCommand extends NamedCommand {
    private static String[] strings15;

    static {
        loadStrings6();
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        String senderName = NameUtils.getDisplayName(sender);
        String permission = ArrayUtils.contains(args, strings15[1]) ? strings15[2] : strings15[3];
        ToggleState state = this.getState();
        String message = (state.isEnabled() ? Messages.toggleDisabled : Messages.toggleEnabled).replace(strings15[4], senderName);
        String formatted = this.getConfig().formatPlayerName(message, sender);
        // The flip comes after the text is chosen, so the announcement describes the new state.
        // For example, an enabled state becomes disabled and the disabled text is sent.
        state.setEnabled(!state.isEnabled());
        this.getConfig().sendMessage(sender, formatted, permission);
    }

    private static final void loadStrings6() {
        strings15 = new String[]{
                StringDecoder.decode("", -518354478),
                StringDecoder.decode("", -1497684835),
                StringDecoder.decode("", 44332749),
                StringDecoder.decode("", 1996665190),
                StringDecoder.decode("", 2120265397)
        };
    }

    public ToggleCommand(@NotNull LitePlugin context) {
        super(strings15[0], context);
    }
}
