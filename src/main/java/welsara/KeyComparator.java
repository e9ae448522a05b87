package welsara;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    @Override
    public final int compare(Object ten, Object eleven) {
        var lhs = (Comparable) Long.valueOf(((RecordEntry) ten).getEntry().valueFor(key));
        var rhs = (Comparable) Long.valueOf(((RecordEntry) eleven).getEntry().valueFor(key));
        return Comparables.compare(lhs, rhs);
    }

    public KeyComparator(Punishment lite) {
        this.key = lite;
    }

    protected final Punishment key;
}
