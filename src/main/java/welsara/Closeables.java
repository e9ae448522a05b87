package welsara;

final class Closeables extends Closer {
   private Closeables() {
   }
}
