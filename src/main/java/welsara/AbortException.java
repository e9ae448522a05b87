package welsara;

// Thrown after a call that never returns (a message that ends the command), so that the compiler sees the end.
final class AbortException extends RuntimeException {
    AbortException() {
        super(null, null, false, false);
    }
}
