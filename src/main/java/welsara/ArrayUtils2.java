/*
 * Wraps Arrays.asList, giving a fixed-size list view backed by the given array.
 */
package welsara;

import java.util.Arrays;
import java.util.List;

final class ArrayUtils2 {

    static final List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
