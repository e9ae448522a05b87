package welsara;

// Random source that always yields the same value.
final class FixedLengthProvider extends RandomSource {
    private final int fixedLength() {
        return 4;
    }

    @Override
    public int nextInt(int bound) {
        int fixedLength = fixedLength();
        return fixedLength;
    }

    public FixedLengthProvider() {
        super(0L, 1, null);
    }
}
