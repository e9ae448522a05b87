package welsara;

// A boolean that a task sets for the code that created it.
final class FlagHolder {
    volatile boolean value;
}
