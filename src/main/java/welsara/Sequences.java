package welsara;

final class Sequences extends ArrayUtils {
   private Sequences() {
   }
}
