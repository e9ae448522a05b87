package welsara;

// Admin subcommand: the row count of each selected table (TableCountAction).
final class TableCountTask implements Runnable, Source {
    protected final AdminCommand owner;
    protected final ErrorHandler errorHandler;
    protected final Sender sender;

    TableCountTask(AdminCommand owner, ErrorHandler errorHandler, Sender sender) {
        this.owner = owner;
        this.errorHandler = errorHandler;
        this.sender = sender;
    }

    @Override
    public void run() {
        errorHandler.submit((Function) new TableCountAction(this));
    }

    @Override
    public Sender getSender() {
        return sender;
    }
}
