package welsara;

final class UnsignedComparisons {
   private UnsignedComparisons() {
   }

   // Compares an int with a byte read as unsigned (0..255).
   public static int compare(int value, byte unsigned) {
      return UnsignedBytes.compare(value, unsigned);
   }
}
