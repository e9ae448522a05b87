package welsara;

// A listener of the messages that the Dispatcher reads from the database.
interface MessageListener {
    boolean onMessage(ServerEntry result, MessageType type, String message);
}
