package welsara;

final class ArrayStrings extends ArrayUtils {
   private ArrayStrings() {
   }
}
