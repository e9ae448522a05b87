package welsara;

final class Closer2 extends Closer {
   private Closer2() {
   }
}
