/*
 * Holds a single shared ChatMessageParser, created with a null argument and exposed as the
 * protected static instance, together with a private string table.
 */
package welsara;

final class ConstantHolder {
    private static String[] strings;

    static {
        loadStrings();
    }

    /**
     * Static initializers run in textual order, so the string table is already filled when this
     * parser is created.
     */
    protected static final ChatMessageParser instance = new ChatMessageParser(null);

    private static final void loadStrings() {
        strings = new String[]{
                /*  0 */ StringDecoder.decode("", -713393074),
                /*  1 */ StringDecoder.decode("", -1152196212),
                /*  2 */ StringDecoder.decode("", -1498264407),
                /*  3 */ StringDecoder.decode("", 1788479328),
                /*  4 */ StringDecoder.decode("", 705542962),
                /*  5 */ StringDecoder.decode("", 749196631),
                /*  6 */ StringDecoder.decode("", 1629997345),
                /*  7 */ StringDecoder.decode("", -339696188),
                /*  8 */ StringDecoder.decode("", -990072230),
                /*  9 */ StringDecoder.decode("", -469152337),
                /* 10 */ StringDecoder.decode("", -1427872886)
        };
    }
}
