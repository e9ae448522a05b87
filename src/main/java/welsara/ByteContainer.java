/*
 * Describes a holder of raw and packed byte arrays with ZipShort sizes, filled from slices of a
 * buffer.
 */
package welsara;

interface ByteContainer {
   int INT_SIZE = 4;

   ZipShort getSizes();

   ZipShort getDataSize();

   byte[] getData();

   byte[] getPacked();

   ZipShort getPackedSize();

   void setDataRange(byte[] buffer, int offset, int length);

   void setPackedRange(byte[] buffer, int offset, int length);
}
