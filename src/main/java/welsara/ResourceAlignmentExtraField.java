package welsara;

import java.util.zip.ZipException;

final class ResourceAlignmentExtraField implements ByteContainer {
   @Override
   public ZipShort getDataSize() {
      return new ZipShort(2 + this.dataLength);
   }

   @Override
   public void setDataRange(byte[] data, int offset, int length) {
      this.setPackedRange(data, offset, length);
      this.dataLength = length - 2;
   }

   @Override
   public ZipShort getPackedSize() {
      return new ZipShort(2);
   }

   @Override
   public byte[] getPacked() {
      return ZipShort.toBytes(this.alignment | (this.compressed ? 32768 : 0));
   }

   @Override
   public ZipShort getSizes() {
      return headerId;
   }

   @Override
   public byte[] getData() {
      byte[] data = new byte[2 + this.dataLength];
      ZipShort.putShort(this.alignment | (this.compressed ? 32768 : 0), data, 0);
      return data;
   }

   @Override
   public void setPackedRange(byte[] data, int offset, int length) {
      try {
         if (length < 2) {
            throw new ZipException("Too short content for ResourceAlignmentExtraField (0xa11e): " + length);
         }
         int value = ZipShort.getShort(data, offset);
         this.alignment = (short) (value & 32767);
         this.compressed = (value & 0x8000) != 0;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public ResourceAlignmentExtraField() {
   }

   protected static final ZipShort headerId = new ZipShort(41246);
   protected static final int headerSize = 2;
   private static final int alignmentFlag = 0x8000;
   private short alignment;
   private boolean compressed;
   private int dataLength = 0;
}
