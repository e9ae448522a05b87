package welsara;

// The styles in which TimeFormatter writes a duration (DurationStyle names the same constants).
enum TimeUnit {
    STANDARD
}
