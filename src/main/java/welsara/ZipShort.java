package welsara;

import java.io.Serializable;

/**
 * Two byte integer value that can be read from and written to byte arrays.
 */
public final class ZipShort implements Cloneable, Serializable {
    protected static final ZipShort ZERO = new ZipShort(0);
    private static final long SERIAL_VERSION = 1L;
    private final int value;

    /**
   * Create instance from an int value.
   *
   * @param value
   *            int representation of this short
   */
    public ZipShort(int value) {
        this.value = value;
    }

    /**
   * Create instance from the two bytes at the given offset.
   */
    public ZipShort(byte[] buffer, int offset) {
        this.value = getShort(buffer, offset);
    }

  

    /**
   * Write the value as two bytes at the given offset.
   */
    public static final void putShort(int value, byte[] buf, int offset) {
        ByteCodec.writeLong(buf, value, offset, 2);
    }

  

    public static final int getShort(byte buf[], int offset) {
        long ret = ByteCodec.readLong(buf, offset, 2);
        return (int)ret;
    }


    public boolean equals(Object o) {
        if( o == null || !(o instanceof ZipShort) ) {
            return false;
        }
        return value == ((ZipShort) o).getValue();
    }

    

    public Object clone() {
        try {
            return super.clone();
        } catch( CloneNotSupportedException e ) {
            throw new RuntimeException(e);
        }
    }

    

    public static final byte[] toBytes( int value ) {
        byte[] result = new byte[2];
        putShort(value, result, 0);
        return result;
    }


    public byte[] getBytes() {
        byte[] result = new byte[2];
        putShort(value, result, 0);
        return result;
    }

    

    public int getValue() {
        return value;
    }

  
    public int hashCode() {
        return (int)value;
    }

    

    public String toString() {
        return "ZipShort value: " + value;
    }
}
