package welsara;

// A listener of the messages that the Dispatcher reads from the database.
interface Event {
    boolean onMessage(CommandResult result, MessageType type, String message);
}
