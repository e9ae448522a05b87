/*
 * Holds a container's data bytes and an optional packed form, and the packed accessors fall back
 * to the data when no packed array was set. The range setters slice the caller's array with
 * Arrays.copyOfRange before storing it, and setting a packed range also fills the data when none
 * is present yet. Subclasses call checkLength to reject input shorter than a required size.
 */
package welsara;

import java.util.Arrays;
import java.util.zip.ZipException;

import lombok.SneakyThrows;

abstract class ByteContainerBase implements ByteContainer {

    private byte[] data;
    private byte[] packed;
    private final ZipShort sizes;

    protected ByteContainerBase(ZipShort sizeData) {
        this.sizes = sizeData;
    }

    public void setData(byte[] bytes) {
        this.data = ByteArrays.copy(bytes);
    }

    @Override
    public byte[] getData() {
        return ByteArrays.copy(this.data);
    }

    @Override
    public ZipShort getDataSize() {
        return new ZipShort(this.data != null ? this.data.length : 0);
    }

    @Override
    public void setDataRange(byte[] bytes, int offset, int length) {
        this.setData(Arrays.copyOfRange(bytes, offset, offset + length));
    }

    public void setPacked(byte[] bytes) {
        this.packed = ByteArrays.copy(bytes);
    }

    @Override
    public byte[] getPacked() {
        return this.packed != null ? ByteArrays.copy(this.packed) : this.getData();
    }

    @Override
    public ZipShort getPackedSize() {
        return this.packed != null ? new ZipShort(this.packed.length) : this.getDataSize();
    }

    @Override
    public void setPackedRange(byte[] bytes, int offset, int length) {
        byte[] range = Arrays.copyOfRange(bytes, offset, offset + length);

        this.setPacked(range);
        // Data is filled only when unset, so data set earlier is kept; e.g. setPackedRange(b, 2,
        // 4) with no data stores b[2..5] as both packed and data.
        if (this.data == null) {
            this.setData(range);
        }

    }

    /**
     * SneakyThrows lets the checked ZipException escape although no throws clause is declared.
     */
    @SneakyThrows
    protected final void checkLength(int expected, int actual) {
        if (actual < expected) {
            throw new ZipException(this.getClass().getName() + " is too short, only " + actual + " bytes, expected at least " + expected);
        }
    }

    @Override
    public ZipShort getSizes() {
        return this.sizes;
    }
}
