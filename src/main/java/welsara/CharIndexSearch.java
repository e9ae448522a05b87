/*
 * Finds, from a start index, the first position in a character sequence of any character from a
 * fixed set, with case optionally ignored. It reports a match as a pair of that index and a length
 * of 1, and invoke adapts this to an untyped two-argument call.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class CharIndexSearch extends AbstractFunction implements BinaryFunction
{
	protected final boolean ignoreCase;
	protected final char[] chars;
	private static String[] strings;
	
	static {
		initStrings();
	}
	
	public final Pair find(@NotNull final CharSequence charSequence, final int n)
    {
        Checks.checkNotNullParameter(charSequence, strings[0]);
        final int index = StringSearch.indexOfAny(charSequence, this.chars, n, this.ignoreCase);
        Pair result = null;
        // Only a non-negative index from indexOfAny yields a pair; otherwise find returns null.
        if (index >= 0) {
            result = PairFactory.of(Integer.valueOf(index), Integer.valueOf(1));
        }
        return result;
    }
	
	@Override
    public Object invoke(Object a, Object b) {
        // The second argument may be any Number and is truncated by intValue.
        return find((CharSequence)a, ((Number)b).intValue());
    }
	
	 CharIndexSearch(final char[] chars, final boolean ignoreCase)
	    {
	        super(2);
	        this.chars = chars;
	        this.ignoreCase = ignoreCase;
	    }
	
	private static final void initStrings() {
		strings = new String[] { StringDecoder.decode("", 473632660) };
	}
}
