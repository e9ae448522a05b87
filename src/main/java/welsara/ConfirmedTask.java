package welsara;

// Console admin subcommand, once confirmed: looks up the missing names of the punished players (AdminCommand.migrateNames).
final class ConfirmedTask implements Runnable {
    protected final LitePlugin plugin;

    ConfirmedTask(LitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        ErrorHandler errorHandler = (ErrorHandler) plugin.getComponent(ErrorHandler.class);
        Sender console = plugin.getConsoleSender();
        plugin.runAsync(() -> AdminCommand.migrateNames(errorHandler, console));
    }
}
