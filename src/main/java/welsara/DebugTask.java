package welsara;

import org.jetbrains.annotations.NotNull;

// Debug admin subcommand (console): sends "label arguments" as an INFO message to the servers sharing the database.
final class DebugTask extends ArgsTask {
    DebugTask(@NotNull String[] args, @NotNull LitePlugin plugin) {
        super(args, plugin);
    }

    @Override
    public void run() {
        this.sender = requireUser();
        getErrorHandler().submit((Function) new MessageSendAction(this));
    }
}
