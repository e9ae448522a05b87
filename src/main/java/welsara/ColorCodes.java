package welsara;

// Legacy colour codes.
final class ColorCodes {
   static final String RESET = "\u00a7r";

   private ColorCodes() {
   }
}
