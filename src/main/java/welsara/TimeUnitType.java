package welsara;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A unit of time as staff type it after a number ("7d", "2w").
enum TimeUnitType {
    SECOND(1000L, "s", "sec", "second", "seconds"),
    MINUTE(60000L, "m", "min", "minute", "minutes"),
    HOUR(3600000L, "h", "hour", "hours"),
    DAY(86400000L, "d", "day", "days"),
    WEEK(604800000L, "w", "week", "weeks"),
    MONTH(2592000000L, "mo", "month", "months"),
    YEAR(31536000000L, "y", "year", "years");

    private final long millis;
    private final String[] names;

    TimeUnitType(long millis, String... names) {
        this.millis = millis;
        this.names = names;
    }

    public long toMillis(@NotNull Double amount) {
        return (long) (amount * millis);
    }

    static final class Companion {
        private Companion() {
        }

        @Nullable
        public static TimeUnitType fromString(@NotNull String name) {
            String lower = name.toLowerCase(Locale.ENGLISH);
            for (TimeUnitType type : values()) {
                for (String candidate : type.names) {
                    if (candidate.equals(lower)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }
}
