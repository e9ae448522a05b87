package welsara;

final class UByteValues {
   private UByteValues() {
   }

   public static byte of(byte value) {
      return UnsignedByte.identity(value);
   }
}
