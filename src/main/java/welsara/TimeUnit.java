package welsara;

// The styles in which TimeFormatter writes a duration.
enum TimeUnit {
    STANDARD
}
