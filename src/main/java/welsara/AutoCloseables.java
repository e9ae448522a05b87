package welsara;

final class AutoCloseables extends Closer {
   private AutoCloseables() {
   }
}
