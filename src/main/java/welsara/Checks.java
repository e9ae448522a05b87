package welsara;

final class Checks extends Intrinsics {
   private Checks() {
   }
}
