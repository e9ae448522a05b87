package welsara;

final class CloseableUtils extends Closer {
   private CloseableUtils() {
   }
}
