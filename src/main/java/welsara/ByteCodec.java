/*
 * Packs and unpacks up to eight bytes of a long in little-endian order, so writeLong followed by
 * readLong with the same offset and count restores the value's low bytes.
 */
package welsara;

final class ByteCodec {
   private static final void checkByteCount(int byteCount) {
      if (byteCount > 8) {
         throw new IllegalArgumentException("Can't read more than eight bytes into a long value");
      }
   }

   // Little-endian: byte i fills bits 8*i .. 8*i+7
   public static final long readLong(byte[] byteData, int offset, int byteCount) {
      checkByteCount(byteCount);
      long result = 0L;
      int i = 0;

      for(int count = byteCount; i < count; ++i) {
         result |= (byteData[offset + i] & 255L) << i * 8;
      }

      return result;
   }

   /**
    * Example: 0x0102 with count 2 writes {0x02, 0x01} at the offset, and readLong of those two
    * bytes gives back 0x0102.
    */
   public static final void writeLong(byte[] byteData, long longData, int offset, int byteCount) {
      long result = longData;
      int i = 0;

      for(int count = byteCount; i < count; ++i) {
         byteData[offset + i] = (byte)((int)(result & 255L));
         result >>= 8;
      }

   }
}
