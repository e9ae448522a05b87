/*
 * Thread-local holder that gives each thread its own SimpleDateFormat, because that class keeps
 * mutable state while formatting. Each thread's format is built on first use from a stored pattern
 * and a fixed time zone.
 */
package welsara;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

final class DateFormatHolder extends ThreadLocal {
   private static String[] strings;

   static {
      initStrings();
   }

   @Override
   protected Object initialValue() {
      // ThreadLocal calls this once per thread, on that thread's first get.
      return this.createFormat();
   }

   protected SimpleDateFormat createFormat() {
      SimpleDateFormat format = new SimpleDateFormat(strings[0]);
      format.setTimeZone(TimeZone.getTimeZone(strings[1]));
      return format;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", -1417815641), StringDecoder.decode("", 196865880)};
   }
}
