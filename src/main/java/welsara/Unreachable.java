package welsara;

// Thrown from branches that no value can reach (an unmatched switch).
final class Unreachable {
   private Unreachable() {
   }

   public static void fail() {
      throw new IllegalStateException("No branch matched");
   }

   public static void mark() {
      fail();
   }
}
