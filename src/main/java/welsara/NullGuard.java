package welsara;

final class NullGuard {
   private NullGuard() {
   }

   public static void fail() {
      throw new NullPointerException();
   }
}
