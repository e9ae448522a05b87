package welsara;

// Duration text for the API entries, through the one duration formatter.
final class DurationFormatter {
   private DurationFormatter() {
   }

   static String format$default(TimeUnit style, long duration, boolean flag, int mask, Object marker) {
      return TimeFormatter.format(style, duration, flag, mask, marker);
   }
}
