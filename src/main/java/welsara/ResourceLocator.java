package welsara;

// A configuration, or a section of one.
interface ResourceLocator extends ConfigSection {
    // The text of a duration in milliseconds, as notices show it.
    DurationFormat durationFormat = millis -> TimeFormatter.format(TimeUnit.STANDARD, millis, false, 2, null);

    interface DurationFormat {
        String format(long millis);
    }
}
