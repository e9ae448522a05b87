/*
 * Static text helpers used elsewhere in the plugin: a UUID derived from a name, regex stripping,
 * substring and truncation, and pair-wise replacement. Fixed texts such as prefixes, patterns and
 * error messages come from the strings table. The static initializer fills that table when the
 * class is initialized, before any static method runs, so the methods refer to entries only by
 * index.
 */
package welsara;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TextUtils {

    static {
        initStrings();
    }

    private static String[] strings;

    /**
     * Builds the key from strings[7] and name, then hashes its UTF-8 bytes with
     * UUID.nameUUIDFromBytes (an MD5-based type-3 UUID), so equal names always give equal strings.
     */
    public static final String nameUuidOf(@NotNull String name) {
        String s = Checks.concat(strings[7], name);

        Charset charset = StandardCharsets.UTF_8;
        int i = 0;
        byte[] bytes;

        if (s == null) {
            throw new NullPointerException(strings[8]);
        } else {
            bytes = s.getBytes(charset);
            Checks.checkNotNullExpressionValue(bytes, strings[9]);
            return UUID.nameUUIDFromBytes(bytes).toString();
        }
    }

    /**
     * The pattern is compiled on every call; in the replacement text, $ and \ have special meaning
     * to replaceAll.
     */
    public static final String stripPattern(@NotNull CharSequence text) {
        Pattern regex = Pattern.compile(strings[5]);
        String s = strings[6];
        int i = 0;

        return regex.matcher(text).replaceAll(s);
    }

    public static final String toStringWith(@NotNull ChatColor chatColor, @NotNull String color) {
        return Checks.concat(chatColor.toString(), color);
    }

    public static final boolean contains(@NotNull CharSequence text) {
        return StringSearch.contains(text, (CharSequence) strings[4], false, 2, null);
    }

    public static final String prepend(char prefix, @NotNull CharSequence s) {
        return new StringBuilder().append(prefix).append((Object) s).toString();
    }

    public static final String build(@NotNull CharSequence text, @NotNull CharSequence[] pairs) {
        return replacePairs(text, pairs);
    }

    public static final String build(@NotNull ChatColor chatColor, @NotNull String text) {
        return toStringWith(chatColor, text);
    }

    public static final boolean isBlank(@Nullable String text) {
        return text == null || text.isBlank();
    }

    public static final boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * A count above the length gives an empty string, e.g. dropLast("abc", 5) takes substring(0,
     * 0); a negative count puts the end past the length and substring throws.
     */
    public static final String dropLast(@NotNull String text, int count) {
        return text.substring(0, Math.max(0, text.length() - count));
    }

    // The text after the first delimiter; without one, the missing value (bit 1 of mask: the text itself).
    public static final String substringAfter(@NotNull String text, @NotNull String delimiter, @Nullable String missing, int mask, Object marker) {
        int index = text.indexOf(delimiter);
        // Only the first delimiter splits, e.g. "a=b=c" with "=" gives "b=c".
        return index < 0 ? ((mask & 2) != 0 ? text : missing) : text.substring(index + delimiter.length());
    }

    public static final String truncate(@NotNull String text, int count) {
        String s = text;
        int i = count;
        String s1;

        // Text no longer than count comes back unchanged; otherwise ("hello", 3) gives "hel". A
        // negative count makes substring throw.
        if (s.length() <= i) {
            s1 = text;
        } else {
            if (s == null) {
                throw new NullPointerException(strings[10]);
            }
            s1 = s.substring(0, i);
            Checks.checkNotNullExpressionValue(s1, strings[11]);
        }

        return s1;
    }

    public static final String replacePairs(@NotNull CharSequence text, @NotNull CharSequence[] pairs) {
        String s = text.toString();

        int i = pairs.length;
        int j = 0;

        // An odd length would leave a search without a replacement, so the call fails before any
        // replacement is made, with strings[0] and the length in the message.
        if (i % 2 == 1) {
            throw new ArrayIndexOutOfBoundsException(Checks.concat(strings[0], Integer.valueOf(i)));
        } else {
            // pairs holds search/replacement values alternately
            while (j < i) {
                int k = j;
                int l = j + 1;
                CharSequence search = pairs[k];
                j = l + 1;
                CharSequence replacement = pairs[l];

                // Each pair works on the output of the previous pairs, so the order of pairs can
                // change the result.
                s = MessageFormatter.replaceMatches((CharSequence) s, search, replacement);
            }

            return s;
        }
    }

    // Decodes the string table used by this class.
    private static final void initStrings() {
        // The position of each entry is the index the methods use, so reordering entries requires
        // updating every index.
        strings = new String[]{StringCipher.decode("", 114610754), StringCipher.decode("", -1044431047),
                StringCipher.decode("", -833459325), StringCipher.decode("", 1656825243),
                StringCipher.decode("", -1437762174), StringCipher.decode("", 736678129),
                StringCipher.decode("", 682231173), StringCipher.decode("", -104810966),
                StringCipher.decode("", 1408868189), StringCipher.decode("", -49216906),
                StringCipher.decode("", 1817884530), StringCipher.decode("", -1552266545),
                StringCipher.decode("", 1519576579), StringCipher.decode("", -1367856204),
                StringCipher.decode("", 1902746386), StringCipher.decode("", 2132131101),
                StringCipher.decode("", 1295563198), StringCipher.decode("", -152015761),
                StringCipher.decode("", -1905662814), StringCipher.decode("", -1773935947),
                StringCipher.decode("", -1272505306), StringCipher.decode("", 1584566833),
                StringCipher.decode("", -1434009392)};
    }

    /**
     * Appends strings[2] and then suffix only when suffix is non-null and non-empty and condition
     * returns true; because && short-circuits, condition is not invoked when there is no suffix.
     */
    public static final CharSequence appendSuffixIf(@NotNull CharSequence text, @NotNull Function0 condition, @Nullable CharSequence suffix) {
        int i = 0;
        boolean hasSuffix;

        if (suffix != null) {
            CharSequence charsequence = suffix;
            int j = 0;
            hasSuffix = charsequence.length() > 0;
        } else {
            hasSuffix = false;
        }

        CharSequence result;
        if (hasSuffix && (Boolean) condition.invoke()) {
            CharSequence withSeparator = new StringBuilder().append((Object) text)
                    .append((Object) strings[2]).toString();
            result = new StringBuilder().append((Object) withSeparator).append((Object) suffix).toString();
        } else {
            // Without a suffix, the same text object is returned rather than a new string.
            result = text;
        }
        return result;
    }
}
