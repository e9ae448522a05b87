/*
 * Pseudo-random generator over a two-word long state updated by xorshift steps (shift left 23,
 * right 17 and 26). nextLong returns the sum of the new and previous second words. Seeding copies
 * one value into both words.
 */
package welsara;

class RandomSource {

	private final long[] state;
	private static String[] strings;

	/**
	 * Takes the low 32 bits of nextLong, reduces them modulo bound and takes the absolute value,
	 * so bound 10 and a remainder of -7 give 7.
	 */
	public int nextInt(int bound) {
		if (bound <= 0) {
			throw new IllegalArgumentException(String.valueOf(bound));
		}
		int n = Math.abs((int) this.nextLong() % bound);
		if (n < 0) {
			throw new IllegalArgumentException(strings[0]);
		}
		return n;
	}

	public boolean isDegenerate() {
		return this.nextInt(1) == 0;
	}

	public RandomSource() {
		this(0L, 1, null);
	}

	public long[] getState() {
		return this.state;
	}

	public void setSeed(long l) {
		this.state[0] = l;
		this.state[1] = l;
	}

	public long nextLong() {
		long[] x = this.state;
		long yRaw = x[0];
		long y = x[1];
		x[0] = y;
		long x1 = yRaw ^ yRaw << 23;
		long z = x1 ^ y ^ (x1 >>> 17 ^ y >>> 26);
		x[1] = z;
		return z + y;
	}

	private static final void initStrings() {
		strings = new String[]{StringDecoder.decode("", 1045119620)};
	}

	static {
		RandomSource.initStrings();
	}

	public RandomSource(long state) {
		this.state = new long[]{state, state};
	}

	// Bit 0 of the mask selects a time-based seed instead of the given one.
	public RandomSource(long l, int n, DefaultConstructorMarker marker) {
		this((n & 1) != 0 ? System.nanoTime() : l);
	}
}
