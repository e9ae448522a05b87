package welsara;

import org.jetbrains.annotations.NotNull;

final class CommandOutput {
    // To the sender of the running command.
    static void sendTo(@NotNull AbstractCommand command, @NotNull CharSequence message) {
        CommandUtils.reply(command, message);
    }

    static void sendTo(@NotNull AbstractCommand command, @NotNull Channel channel, @NotNull CharSequence message) {
        if (channel == Channel.CONSOLE) {
            AbstractCommand.send(command.getContext().getConsoleSender(), message);
        } else {
            command.getContext().getLogger().info(message.toString());
        }
    }
}
