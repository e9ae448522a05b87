package welsara;

final class ArrayHelpers extends ArrayUtils {
   private ArrayHelpers() {
   }
}
