package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AdminRandomSourceTest {
    // xorshift128+ with logical shifts; the first commit's arithmetic `>>` gave other numbers once a state word was negative.
    @Test
    void nextLongIsXorshift128Plus() {
        RandomSource random = new RandomSource(-1L);
        long s0 = -1L;
        long s1 = -1L;
        for (int i = 0; i < 100; i++) {
            long x = s0;
            long y = s1;
            s0 = y;
            x ^= x << 23;
            s1 = x ^ y ^ (x >>> 17) ^ (y >>> 26);
            assertEquals(s1 + y, random.nextLong());
        }
    }
}
