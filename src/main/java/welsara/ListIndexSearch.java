/*
 * Finds, from a start index, the first occurrence in a character sequence of any string from a
 * fixed list, with case optionally ignored. It reports a match as a pair of its index and the
 * matched string's length, and invoke adapts this to an untyped two-argument call.
 */
package welsara;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ListIndexSearch extends AbstractFunction implements BinaryFunction
{
	protected final boolean ignoreCase;
	protected final List items;

	public final Pair find(@NotNull final CharSequence charSequence, final int n)
    {
        Checks.checkNotNullParameter(charSequence, strings[0]);
        // A null result means no list entry matched, and find then returns null. The final false
        // is passed to findAnyOf as given.
        final Pair match = StringSearch.findAnyOf(charSequence, (Collection)this.items, n, this.ignoreCase, false);
        Pair result = null;
        if (match != null) {
            final Pair pair = match;
            final int n2 = 0;
            final int n3 = 0;
            // The second component is the matched list string, so matching "ab" at index 4 yields
            // (4, 2). A list element that is not a String would fail this cast.
            result = PairFactory.of(pair.getFirst(), ((String)pair.component2()).length());
        }
        return result;
    }
	
	ListIndexSearch(final List items, final boolean ignoreCase)
    {
        super(2);
        this.items = items;
        this.ignoreCase = ignoreCase;
    }
	
	@Override
    public Object invoke(Object a, Object b) {
        return find((CharSequence)a, ((Number)b).intValue());
    }
    
    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("", 1032686535) };
    }
    
    static {
        initStrings();
    }
    
    private static String[] strings;
}
