package welsara;

// The kinds of message that servers sharing the database send each other.
enum MessageType {
    INFO,
    STATUS_REQUEST,
    RESPONSE
}
