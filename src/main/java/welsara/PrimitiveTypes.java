/*
 * Resolves the boxed counterpart of a primitive class held by a CacheKey. toWrapperClass reads the
 * class from the key, which must be a ClassHolder, and matches a primitive's name in two steps: a
 * switch on its hash code, then an equals check against one entry of the strings table. The static
 * initializer fills that table by decoding before any call can run.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class PrimitiveTypes {
    private static String[] strings;

    // Maps a primitive class to its boxed wrapper class; any other class is returned as is.
    public static final Class toWrapperClass(@NotNull CacheKey receiver) {
        Checks.checkNotNullParameter(receiver, strings[13]);
        // The cast throws ClassCastException for any CacheKey that is not a ClassHolder.
        Class type = ((ClassHolder) receiver).getJavaClass();
        // Non-primitive classes, arrays of primitives included, return at once, so the name lookup
        // runs only for primitives.
        if (!type.isPrimitive()) {
            return type;
        }
        String name = type.getName();
        Class wrapper;
        if (name != null) {
            // The switch on hashCode narrows the name to one candidate; the equals check inside
            // each case is still needed because different strings can share a hash code.
            switch (name.hashCode()) {
                // Example: a primitive name with this hash maps to Double.class only if it also
                // equals strings[18]; otherwise the case keeps type.
                case -1325958191:
                    if (name.equals(strings[18])) {
                        wrapper = Double.class;
                        break;
                    }
                    wrapper = type;
                    break;
                // Each case repeats the pattern with its own table entry; here strings[22] selects
                // Integer.class.
                case 104431:
                    if (name.equals(strings[22])) {
                        wrapper = Integer.class;
                        break;
                    }
                    wrapper = type;
                    break;
                case 3039496:
                    if (name.equals(strings[17])) {
                        wrapper = Byte.class;
                        break;
                    }
                    wrapper = type;
                    break;
                case 3052374:
                    if (name.equals(strings[19])) {
                        wrapper = Character.class;
                        break;
                    }
                    wrapper = type;
                    break;
                case 3327612:
                    if (name.equals(strings[23])) {
                        wrapper = Long.class;
                        break;
                    }
                    wrapper = type;
                    break;
                case 3625364:
                    if (name.equals(strings[16])) {
                        wrapper = Void.class;
                        break;
                    }
                    wrapper = type;
                    break;
                case 64711720:
                    if (name.equals(strings[15])) {
                        wrapper = Boolean.class;
                        break;
                    }
                    wrapper = type;
                    break;
                case 97526364:
                    if (name.equals(strings[21])) {
                        wrapper = Float.class;
                        break;
                    }
                    wrapper = type;
                    break;
                case 109413500:
                    if (name.equals(strings[20])) {
                        wrapper = Short.class;
                        break;
                    }
                    wrapper = type;
                    break;
                // A hash that matches no case leaves the class unchanged, so an unmatched
                // primitive returns itself rather than null.
                default:
                    wrapper = type;
                    break;
            }
        } else {
            // With no name, the class is returned as is, the same result as the default case.
            wrapper = type;
        }
        return wrapper;
    }

    /**
     * Decodes every entry into a local array and assigns strings only once that array is complete,
     * so strings is either null or full.
     */
    private static final void initStrings() {
        String[] strArr = new String[35];
        strArr[0] = StringDecoder.decode("", -375233164);
        strArr[1] = StringDecoder.decode("", -262631833);
        strArr[2] = StringDecoder.decode("", -1175070089);
        strArr[3] = StringDecoder.decode("", 868766351);
        strArr[4] = StringDecoder.decode("", 1159324183);
        strArr[5] = StringDecoder.decode("", 924597392);
        strArr[6] = StringDecoder.decode("", 898213079);
        strArr[7] = StringDecoder.decode("", 1367556241);
        strArr[8] = StringDecoder.decode("", 1963732836);
        strArr[9] = StringDecoder.decode("", -2131434333);
        strArr[10] = StringDecoder.decode("", -474406392);
        strArr[11] = StringDecoder.decode("", 141419200);
        strArr[12] = StringDecoder.decode("", 2086273544);
        strArr[13] = StringDecoder.decode("", 1519375042);
        strArr[14] = StringDecoder.decode("", 2131603921);
        strArr[15] = StringDecoder.decode("", -1496288237);
        strArr[16] = StringDecoder.decode("", 1936154301);
        strArr[17] = StringDecoder.decode("", 801942008);
        strArr[18] = StringDecoder.decode("", 2106746717);
        strArr[19] = StringDecoder.decode("", 1976780615);
        strArr[20] = StringDecoder.decode("", -876522748);
        strArr[21] = StringDecoder.decode("", -170088325);
        strArr[22] = StringDecoder.decode("", 898591452);
        strArr[23] = StringDecoder.decode("", -876454635);
        strArr[24] = StringDecoder.decode("", -1977178399);
        strArr[25] = StringDecoder.decode("", -1736408303);
        strArr[26] = StringDecoder.decode("", 2021352382);
        strArr[27] = StringDecoder.decode("", -1803756500);
        strArr[28] = StringDecoder.decode("", -2127175230);
        strArr[29] = StringDecoder.decode("", -1975920129);
        strArr[30] = StringDecoder.decode("", -1805324099);
        strArr[31] = StringDecoder.decode("", -403978998);
        strArr[32] = StringDecoder.decode("", 563320896);
        strArr[33] = StringDecoder.decode("", 333463393);
        strArr[34] = StringDecoder.decode("", -151570228);
        strings = strArr;
    }

    static {
        // Runs at class initialization, before toWrapperClass can be called, so the table is ready
        // for the lookup.
        initStrings();
    }
}
