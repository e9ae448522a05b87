/*
 * Immutable four-byte value for ZIP structures, held in a long. The byte constructors read four
 * bytes at an offset through ByteCodec, and getBytes writes them back the same way. Equality and
 * hash depend only on the value, and the static block creates the named signature constants.
 */
package welsara;

import java.io.Serializable;

public final class ZipLong implements Cloneable, Serializable {
    private static final long serialVersionUID;
    private final long value;
    protected static final ZipLong CENTRAL_HEADER_SIGNATURE;
    protected static final ZipLong LOCAL_HEADER_SIGNATURE;
    protected static final ZipLong DATA_DESCRIPTOR_SIGNATURE;
    protected static final ZipLong ZIP64_MARKER;
    protected static final ZipLong SPLIT_MARKER;
    protected static final ZipLong ARCHIVE_EXTRA_DATA_SIGNATURE;

    public ZipLong(long value) {
        this.value = value;
    }

    public byte[] getBytes() {
        return toBytes(this.value);
    }

    public ZipLong(byte[] bytes) {
        this(bytes, 0);
    }

    public ZipLong(byte[] bytes, int offset) {
        this.value = readValueAt(bytes, offset);
    }

    public final long getValue() {
        return this.value;
    }

    public final int getIntValue() {
        // Keeps the low 32 bits, so values above Integer.MAX_VALUE turn negative: 4294967295
        // becomes -1.
        return (int) this.value;
    }

    public int hashCode() {
        // Uses the same truncation as getIntValue; equal values give equal hashes, as equals
        // requires.
        return (int) this.value;
    }

    public boolean equals(Object o) {
        // Compares only the stored value; any non-ZipLong, null included, gives false.
        return (o instanceof ZipLong) && this.value == ((ZipLong) o).getValue();
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ce) {
            throw new RuntimeException(ce);
        }
    }

    // Encodes the value as four little-endian bytes.
    public static final byte[] toBytes(long value) {
        byte[] result = new byte[4];
        writeValue(value, result, 0);
        return result;
    }

    public static final void writeValue(long value, byte[] output, int offset) {
        // Uses a width of four bytes, the same width readValueAt reads.
        ByteCodec.writeLong(output, value, offset, 4);
    }

    public static final long readValue(byte[] bytes) {
        return readValueAt(bytes, 0);
    }

    public static final long readValueAt(byte[] bytes, int offset) {
        return ByteCodec.readLong(bytes, offset, 4);
    }

    public String toString() {
        return "ZipLong value: " + this.value;
    }

    static {
        serialVersionUID = 1L;
        CENTRAL_HEADER_SIGNATURE = new ZipLong(33639248L);
        LOCAL_HEADER_SIGNATURE = new ZipLong(67324752L);
        DATA_DESCRIPTOR_SIGNATURE = new ZipLong(134695760L);
        ZIP64_MARKER = new ZipLong(4294967295L);
        SPLIT_MARKER = new ZipLong(808471376L);
        ARCHIVE_EXTRA_DATA_SIGNATURE = new ZipLong(134630224L);
    }
}
