package welsara;

final class Joiner extends ArrayUtils {
   private Joiner() {
   }
}
