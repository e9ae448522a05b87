package welsara;

// Where CommandOutput sends a line besides the sender: the console, or the status log.
enum Channel {
    CONSOLE,
    STATUS
}
