/*
 * Two static methods that each accept an int and do nothing with it.
 */
package welsara;

final class Noop {
    public static final void consumeInt(final int n) {
    }
    
    public static final void consumeIntQuietly(final int n) {
    }
}
