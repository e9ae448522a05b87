package welsara;

final class ArrayAccess extends ArrayUtils {
   private ArrayAccess() {
   }
}
