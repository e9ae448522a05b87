/*
 * Holds a table of thirteen decoded strings, filled once when the class is initialized and kept in
 * the static strings field. Beyond that table and its initializer, it adds nothing to what it
 * inherits from Strings.
 */
package welsara;

class LegacyStrings extends Strings {
    private static String[] strings;

    static {
        initStrings();
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", 1997066823), StringDecoder.decode("", 901514814),
                StringDecoder.decode("", -1597485166), StringDecoder.decode("", -855675902), StringDecoder.decode("", -1193096278),
                StringDecoder.decode("", -673161968), StringDecoder.decode("", -1312400951), StringDecoder.decode("", 266211769),
                StringDecoder.decode("", -496407057), StringDecoder.decode("", 756028841), StringDecoder.decode("", 324763163),
                StringDecoder.decode("", 706999393), StringDecoder.decode("", 1347620508)};
    }
}
