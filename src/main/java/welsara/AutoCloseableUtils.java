package welsara;

final class AutoCloseableUtils extends Closer {
   private AutoCloseableUtils() {
   }
}
