package welsara;

import org.jetbrains.annotations.NotNull;

// Debug admin subcommand (console): sends "label arguments" as an INFO message to the servers sharing the database.
final class DebugTask extends AbstractCommand implements CommandContext {
    private final String[] args;
    private Sender sender;

    DebugTask(@NotNull String[] args, @NotNull LitePlugin plugin) {
        super(plugin);
        this.args = args;
    }

    @Override
    public void run() {
        this.sender = requireUser();
        getErrorHandler().submit((Function) new MessageSendAction(this));
    }

    @Override
    public String[] getArgs() {
        return args;
    }

    @Override
    public Sender getSender() {
        return sender;
    }
}
