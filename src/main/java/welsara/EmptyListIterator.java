/*
 * Stateless list iterator over no elements, shared through one instance. Navigation reports
 * positions before the start and throws NoSuchElementException on next or previous, while each
 * mutator throws UnsupportedOperationException with its own message.
 */
package welsara;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class EmptyListIterator implements ListIterator, MappedMarker {

    /**
     * Created in the static block after the message strings, so the mutators always find their
     * messages ready.
     */
    protected static final EmptyListIterator INSTANCE;

    private EmptyListIterator() {
        super();
    }

    @Override
    public void set(Object value) {
        throw new UnsupportedOperationException(strings[4]);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(strings[1]);
    }

    @Override
    public void add(Object value) {
        throw new UnsupportedOperationException(strings[3]);
    }

    @Override
    public int nextIndex() {
        // With no elements the cursor sits at 0, so nextIndex is 0 and previousIndex is one less,
        // -1.
        return 0;
    }

    @Override
    public int previousIndex() {
        return -1;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public Object next() {
        // Returns nothing in practice; the helper's Void return type only lets it be used as the
        // return value.
        return throwNoNext();
    }

    @Override
    public Object previous() {
        return throwNoPrevious();
    }

    public Void throwNoNext() {
        throw new NoSuchElementException();
    }

    public Void throwNoPrevious() {
        throw new NoSuchElementException();
    }

    private static String[] strings;

    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("",
                -1360525968), StringDecoder.decode("",
                -420222645), StringDecoder.decode("",
                -1259835925), StringDecoder.decode("",
                -1598030161), StringDecoder.decode("",
                427773022) };
    }

    static {
        initStrings();

        INSTANCE = new EmptyListIterator();
    }
}
