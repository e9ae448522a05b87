package welsara;

// Messages to the sender of the running command: report goes on with the command, fail ends it.
final class Replies {
    static final Replies INSTANCE = new Replies();

    void report(Object message) {
        Sender sender = (Sender) AbstractCommand.getCurrentUser().get();
        if (sender != null) {
            AbstractCommand.send(sender, String.valueOf(message));
        }
    }

    void fail(Object message) {
        AbstractCommand.utils.abort(message);
        throw new AbortException();
    }
}
