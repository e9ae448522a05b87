package welsara;

interface ByteContainer {
   int INT_SIZE = 4;

   ZipShort getWriteBuffer();

   ZipShort getReadBuffer();

   byte[] getReadBytes();

   byte[] getWriteBytes();

   ZipShort getTempBuffer();

   void writeBytes(byte[] buffer, int offset, int length);

   void readBytes(byte[] buffer, int offset, int length);
}
