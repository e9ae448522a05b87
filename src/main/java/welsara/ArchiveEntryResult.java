/*
 * Base InputStream that keeps a running byte count which subclasses update through addCount,
 * recordByte or subtractCount. Single-byte read() is built on the subclass's bulk read, and
 * checked exceptions from that read pass through unwrapped.
 */
package welsara;

import java.io.InputStream;

abstract class ArchiveEntryResult extends InputStream {

    private final byte[] singleByte = new byte[1];
    private static final int BYTE_MASK = 255;
    private long count = 0L;

    /**
     * A result of -1 is passed on as -1, which addCount ignores, and any other value counts as one
     * byte.
     */
    protected void recordByte(int b) {
        this.addCount(b == -1 ? -1L : 1L);
    }

    public ArchiveEntryResult() {
    }

    @Override
    public int read() {
        try {
            // Masking with 255 turns a signed byte such as -1 (0xFF) into 255, so only a real end
            // of stream returns -1.
            return this.read(this.singleByte, 0, 1) == -1 ? -1 : this.singleByte[0] & 255;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    protected void subtractCount(long bytes) {
        this.count -= bytes;
    }

    public long getCount() {
        return this.count;
    }

    public abstract EntryHolder getEntry();

    protected void addCount(long bytes) {
        if (bytes != -1L) {
            this.count += bytes;
        }

    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
