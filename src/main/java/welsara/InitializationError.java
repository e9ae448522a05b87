/*
 * Unchecked Error whose message is the single entry of its string table, filled when the class
 * loads.
 */
package welsara;

public final class InitializationError
extends Error {
	private static String[] strings;

	public InitializationError() {
		super(strings[0]);
	}

	private static final void initStrings() {
		strings = new String[]{StringDecoder.decode("", -1708543117)};
	}

	static {
		InitializationError.initStrings();
	}
}
