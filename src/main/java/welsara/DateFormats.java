package welsara;

import java.text.SimpleDateFormat;

// The date format of dates that a database keeps as text.
final class DateFormats {
   static final ThreadLocal<SimpleDateFormat> TEXT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

   private DateFormats() {
   }
}
