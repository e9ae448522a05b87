package welsara;

import org.jetbrains.annotations.NotNull;

// A command run off the host's thread, through its error-to-message mapping.
final class CommandTask implements Runnable {
    private final Sender sender;
    private final String[] args;
    private final NamedCommand command;
    private final String label;

    CommandTask(@NotNull Sender sender, @NotNull String[] args, @NotNull NamedCommand command, @NotNull String label) {
        this.sender = sender;
        this.args = args;
        this.command = command;
        this.label = label;
    }

    @Override
    public void run() {
        command.executeSafely(sender, args, label);
    }
}
