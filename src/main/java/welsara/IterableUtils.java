package welsara;

final class IterableUtils extends ArrayUtils {
   private IterableUtils() {
   }
}
