/*
 * Holds one shared ThreadLocal, an instance of DateFormatHolder, so each thread that reads it gets
 * its own value.
 */
package welsara;

final class ThreadLocalHolder {
   protected static final ThreadLocal threadLocal = new DateFormatHolder();
}
