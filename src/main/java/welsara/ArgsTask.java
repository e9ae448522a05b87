package welsara;

import org.jetbrains.annotations.NotNull;

// Admin subcommand: finds the record named by args[1] and processes it (InfoCommandConsumer).
class ArgsTask extends AbstractCommand implements CommandContext {
    private final String[] args;
    protected Sender sender;

    ArgsTask(@NotNull String[] args, @NotNull LitePlugin plugin) {
        super(plugin);
        this.args = args;
    }

    @Override
    public void run() {
        this.sender = requireUser();
        getErrorHandler().submit(new InfoCommandConsumer(this));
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
