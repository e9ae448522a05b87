package welsara;

final class Guards {
   private Guards() {
   }

   public static void unsupported() {
      throw new UnsupportedOperationException("An operation is not implemented.");
   }
}
