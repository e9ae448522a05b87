/*
 * Holds the wrapped RowSource in an AtomicReference; the first iterator call takes it out and
 * delegates to it, and later calls fail.
 */
package welsara;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

// Wraps a source whose iterator may be obtained only once.
final class OnceIterable implements RowSource {
    private final AtomicReference source;
    private static String[] strings;

    public OnceIterable(@NotNull RowSource sequence) {
        Checks.checkNotNullParameter(sequence, strings[1]);
        this.source = new AtomicReference(sequence);
    }

    private static final void initStrings() {
        strings = new String[2];
        strings[0] = StringDecoder.decode("", 1660970643);
        strings[1] = StringDecoder.decode("", -780561819);
    }

    static {
        initStrings();
    }

    @Override
    public Iterator iterator() {
        // getAndSet(null) takes and clears the source in one atomic step, so even with concurrent
        // callers only one gets the iterator; the others see null and get IllegalStateException.
        RowSource sourceRef = (RowSource) this.source.getAndSet(null);
        if (sourceRef == null) {
            throw new IllegalStateException(strings[0]);
        }
        return sourceRef.iterator();
    }
}
