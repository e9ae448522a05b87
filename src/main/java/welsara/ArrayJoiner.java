package welsara;

final class ArrayJoiner extends ArrayUtils {
   private ArrayJoiner() {
   }
}
