package welsara;

// The marker type of constructors that take a default-argument mask; callers pass null.
final class DefaultConstructorMarker {
   private DefaultConstructorMarker() {
   }
}
