package welsara;

final class SetUtils extends ArrayUtils {
   private SetUtils() {
   }
}
