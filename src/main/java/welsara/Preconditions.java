package welsara;

final class Preconditions extends Intrinsics {
   private Preconditions() {
   }
}
