/*
 * Static helpers that print a byte as its unsigned value, plus a few byte and size constants.
 */
package welsara;

public final class UnsignedByte {

    protected static final int SIZE_BITS;
    protected static final int ONE;

    protected static final byte NEG_ONE;
    protected static final byte ZERO;

    protected static final MarkerToken MARKER;

    public static final byte identity(byte value) {
        return value;
    }

    public static final String toUnsignedString(byte value) {
        // Masking with 0xFF widens without sign, so byte -1 becomes 255 and prints as "255", while
        // 127 stays "127".
        return String.valueOf(value & 0xFF);
    }

    public static final String format(byte value) {
        return toUnsignedString(value);
    }

    static {
        SIZE_BITS = 8;
        ONE = 1;
        NEG_ONE = -1;
        ZERO = 0;
        MARKER = new MarkerToken((DefaultConstructorMarker) null);
    }
}
