/*
 * Builds one regular expression in the static initializer from string pieces in STRINGS and
 * exposes it, together with a singleton instance, to the package. The pattern is fixed at class
 * load, and an error in the assembled text surfaces when the class initializes.
 */
package welsara;

import java.util.regex.Pattern;

final class PatternHolder {

    protected static final Pattern pattern;
    protected static final PatternHolder INSTANCE;
    private static String[] STRINGS;

    private PatternHolder() {
    }

    
    static {
        // Must run first, because every piece assembled below reads STRINGS.
        initStrings();
        INSTANCE = new PatternHolder();
        String name = STRINGS[0];
        String sep = STRINGS[1];
        String group = STRINGS[2] + name;
        // alt ends with a literal ')' and places sep three times between its pieces. Within expr,
        // name appears four times directly and twice more inside group, so changing name changes
        // all six places.
        String alt = STRINGS[3] + sep + STRINGS[4] + STRINGS[5] + sep + STRINGS[6] + sep + ')';
        String expr = '(' + name + STRINGS[7] + name + STRINGS[8] + group + STRINGS[9] + STRINGS[10] + name + STRINGS[11] + group + STRINGS[12] + STRINGS[13] + alt + STRINGS[14] + name + ')';
        // full wraps expr between STRINGS[15] and STRINGS[16]; expr itself is already enclosed in
        // parentheses.
        String full = STRINGS[15] + expr + STRINGS[16];

        pattern = Pattern.compile(full);
    }

    private static final void initStrings() {
        STRINGS = new String[]{StringCipher.decrypt("", -866298286),
                StringCipher.decrypt("", 201084073),
                StringCipher.decrypt("", -295145410),
                StringCipher.decrypt("", -763108894),
                StringCipher.decrypt("", 1936347654),
                StringCipher.decrypt("", 258174267),
                StringCipher.decrypt("", -1841281722),
                StringCipher.decrypt("", -783849836),
                StringCipher.decrypt("", 1712005899),
                StringCipher.decrypt("", -1976011590),
                StringCipher.decrypt("", 1186239594),
                StringCipher.decrypt("", 1640134722),
                StringCipher.decrypt("", 212796313),
                StringCipher.decrypt("", 1447816492),
                StringCipher.decrypt("", -409908653),
                StringCipher.decrypt("", -142540449),
                StringCipher.decrypt("", 515704299)};
    }
}
