package welsara;

final class AutoCloseableKt extends Closer {
   private AutoCloseableKt() {
   }
}
