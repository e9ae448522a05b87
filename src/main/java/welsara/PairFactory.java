package welsara;

final class PairFactory {
   private PairFactory() {
   }

   public static Pair of(Object first, Object second) {
      return new Pair(first, second);
   }
}
