package welsara;

final class ArraysKt extends ArrayUtils {
   private ArraysKt() {
   }
}
