/*
 * Orders RecordEntry objects by the value each entry's getEntry() reports for the stored
 * Punishment key, converted with Long.valueOf and compared through Comparables.compare.
 */
package welsara;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        var lhs = Long.valueOf(((RecordEntry) first).getEntry().valueFor(key));
        var rhs = Long.valueOf(((RecordEntry) second).getEntry().valueFor(key));
        return Comparables.compare(lhs, rhs);
    }

    public KeyComparator(Punishment punishment) {
        this.key = punishment;
    }

    protected final Punishment key;
}
