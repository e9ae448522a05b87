/*
 * Runs one admin database command: it opens a connection from the handler and stops with a message
 * if that connection is closed. Otherwise it executes a single prepared statement built around the
 * table prefix, with args[1] as its argument, and reports success to the sender. The statement is
 * closed before the connection. Any exception, including a missing args[1], goes to the handler's
 * handle method.
 */
package welsara;

final class AsyncCommandTask extends AbstractCommand {
    protected final ErrorHandler database;
    protected final Sender sender;
    protected final String[] args;
    protected final AdminCommand owner;

    AsyncCommandTask(AdminCommand owner, LitePlugin plugin, ErrorHandler database, Sender sender, String[] args) {
        super(plugin);
        this.owner = owner;
        this.database = database;
        this.sender = sender;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            DatabaseConnection db = database.getDatabase();
            try {
                // The return still passes through the finally below, so the connection is closed
                // even when it was reported unavailable.
                if (db.isClosed()) {
                    send(this.sender, Messages.DATABASE_UNAVAILABLE);
                    return;
                }
                String target = this.args[1];
                if (target.contains(strings3[0]) || target.contains(strings3[1]))
                    CommandUtils.check(this, this.sender, new String[]{strings3[2], strings3[3]});
                // The table prefix is read from TableSettings each time the task runs. setStrings
                // binds the same target value to all three parameters in order.
                StatementBuilder statement = db.prepare((CharSequence)
                        (strings3[4] + TableSettings.prefix + strings3[5])
                ).setStrings(target, target, target);
                try {
                    this.database.executeQuery(statement);
                    send(this.sender, ChatColor.HIGHLIGHT + strings3[6]);
                } finally {
                    if (statement != null)
                        statement.close();
                }
            } finally {
                if (db != null)
                    db.close();
            }
        } catch (Exception ex) {
            this.database.handle(ex);
        }
    }

    private static String[] strings3;

    static {
        initStrings();
    }

    private static final void initStrings() {
        strings3 = new String[]{
                DataTypeHelper.decode("", 222365261),
                DataTypeHelper.decode("", 1441947546),
                DataTypeHelper.decode("", -558669678),
                DataTypeHelper.decode("", -674580365),
                DataTypeHelper.decode("", -1861002182),
                DataTypeHelper.decode("", 1402632568),
                DataTypeHelper.decode("", -1703539672)
        };
    }
}
