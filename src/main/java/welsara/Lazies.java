package welsara;

final class Lazies extends LazyFactory {
   private Lazies() {
   }
}
