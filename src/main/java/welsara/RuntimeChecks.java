package welsara;

final class RuntimeChecks extends Intrinsics {
   private RuntimeChecks() {
   }
}
