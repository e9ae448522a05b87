/*
 * Reads the data of one archive entry from an underlying stream, capping each bulk read at the
 * current entry's end and tracking both the inherited count and an absolute position. A bulk read
 * needs a current entry, and entryOffset plus that entry's length marks where reading stops. close
 * shuts the source at most once and drops the current entry.
 */
package welsara;

import java.io.InputStream;

public final class ArchiveInputStream extends ArchiveEntryResult {

    private final InputStream source;
    /**
     * Absolute position in the source, advanced only by positive read results and compared against
     * entryOffset plus the entry length.
     */
    private long bytesRead = 0L;
    private boolean closed;
    private ArchiveEntry3 currentEntry = null;
    private byte[] buffer = null;
    private long entryOffset = -1L;
    private static final int ZERO_OFFSET = 0;
    private static final int NAME_FIELD_LENGTH = 16;
    private static final int NAME_LENGTH = 16;
    private static final int DATE_LENGTH = 12;
    private static final int DATE_OFFSET = 28;
    private static final int UID_LENGTH = 6;
    private static final int FILE_OFFSET = 34;
    private static final int GID_LENGTH = 6;
    private static final int MODE_OFFSET = 40;
    private static final int MODE_LENGTH = 8;
    private static final int ASCII_ZERO = 48;
    private static final int SIZE_LENGTH = 10;
    private final byte[] headerBuffer = new byte[58];
    protected static final String LONG_NAME_PREFIX = "#1/";
    private static final int prefixLength = "#1/".length();
    private static final String EMPTY = "";
    private static final String NAME_TABLE_MARKER = "//";
    private static final String EMPTY_NAME = "";

    @Override
    public int read (byte[] b , int off , int len) {
        try {
            // A zero-length request returns 0 before the entry check, so it succeeds even without
            // a current entry.
            if (len == 0) {
                return 0;
            } else if (this.currentEntry == null) {
                throw new IllegalStateException("No current ar entry");
            } else {
                // Example: entryOffset 100, length 50 and bytesRead 130 give entryEnd 150 and 20
                // bytes available, so a request for 64 is cut to 20; once bytesRead reaches 150
                // the method returns -1.
                long entryEnd = this.entryOffset + this.currentEntry.getLength();
                long availableOfEntry = entryEnd - this.bytesRead;
                if(len > -1 && this.bytesRead < entryEnd) {
                    len = (int)Math.min((long)len, availableOfEntry);
                    // The source may return fewer bytes than asked, or -1; recordRead hands -1 to
                    // addCount, which ignores it, and leaves the position unchanged.
                    len = this.source.read(b, off, len);
                    this.recordRead((long)len);
                    return len;
                } else {
                    return -1;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public void close() {
        try {
            // The flag keeps the source from being closed twice, while the entry is cleared on
            // every call.
            if(!this.closed) {
                this.closed = true;
                this.source.close();
            }

            this.currentEntry = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    public ArchiveInputStream(InputStream inputStream) {
        this.source = inputStream;
        this.closed = false;
    }
    private final void recordRead(long readCount) {
        this.addCount(readCount);
        if(readCount > 0L) {
            this.bytesRead += readCount;
        }

    }

    // This stream exposes no entry holder.
    @Override
    public EntryHolder getEntry() {
        throw new UnsupportedOperationException();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
