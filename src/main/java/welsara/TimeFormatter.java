package welsara;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

// Numbers and durations as text.
final class TimeFormatter {
   private static final long[] UNITS = {86400000L, 3600000L, 60000L, 1000L};
   private static final String[] NAMES = {"day", "hour", "minute", "second"};

   private TimeFormatter() {
   }

   // Milliseconds with two decimals, e.g. 2.5 gives "2.50".
   static String format(double value) {
      return String.format(Locale.ROOT, "%.2f", value);
   }

   // A duration: "2 days, 3 hours" (compact: "2d 3h"); a negative one is permanent. Bit 1 of mask: compact takes its default, false.
   static String format(@NotNull TimeUnit style, long millis, boolean compact, int mask, Object marker) {
      if (millis < 0L) {
         return "permanent";
      }
      boolean shortForm = (mask & 2) == 0 && compact;
      StringBuilder text = new StringBuilder();
      long rest = millis;
      for (int i = 0; i < UNITS.length; i++) {
         long count = rest / UNITS[i];
         rest %= UNITS[i];
         if (count > 0L || i == UNITS.length - 1 && text.length() == 0) {
            if (text.length() > 0) {
               text.append(shortForm ? " " : ", ");
            }
            text.append(count).append(shortForm ? NAMES[i].substring(0, 1) : ' ' + NAMES[i] + (count == 1L ? "" : "s"));
         }
      }
      return text.toString();
   }
}
