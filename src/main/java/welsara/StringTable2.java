/*
 * Builds a private table of five strings from StringDecoder once, when the class initialises.
 */
package welsara;

class StringTable2 {
    private static String[] strings;

    static {
        initStrings();
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", 537650196), StringDecoder.decode("", -1730895995), StringDecoder.decode("", -190105698), StringDecoder.decode("", 385153301), StringDecoder.decode("", 1441469864)};
    }
}
