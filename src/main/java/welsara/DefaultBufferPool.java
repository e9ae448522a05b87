/*
 * A ByteContainerBase preset with a ZipShort of 20 and no other behavior.
 */
package welsara;

final class DefaultBufferPool extends ByteContainerBase {
   public DefaultBufferPool() {
      super(new ZipShort(20));
   }
}
