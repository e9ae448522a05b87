/*
 * Classifies and normalizes player identifiers: isUuid is a loose shape check, normalize converts
 * UUID-shaped text through UuidConverter and lowercases it, and parse combines these with
 * hasLegacySeparator into a UuidResult with a type code. isNumeric and isLong are standalone parse
 * checks.
 */
package welsara;

import java.util.Locale;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UuidParser {
    private static String[] strings;

    static {
        initStrings();
    }

    public static @Nullable String normalizeNullable(@Nullable String input) {
        if (input == null) {
            return null;
        } else {
            return normalize(input);
        }
    }

    public static boolean isUuid(@Nullable String input) {
        if (input == null) {
            return false;
        }
        var length = input.length();
        // Only length and characters are checked, not hyphen positions, and any letter counts, not
        // just hex, so 36 letters pass.
        if (!(length == 36 || length == 32)) {
            return false;
        }
        for (var character : input.toCharArray()) {
            if (!Character.isLetterOrDigit(character) && character != '-') {
                return false;
            }
        }
        return true;
    }

    public static UuidResult parse(@NonNull String value) {
        var normalized = value;
        var detectedType = 0;
        // The separator test runs first, so a value matching both gets type 2 and is only
        // lowercased, never converted; 0 means neither matched and the value is kept as given.
        if (hasLegacySeparator(normalized)) {
            detectedType = 2;
            normalized = normalized.toLowerCase(Locale.ENGLISH);
        } else if (isUuid(normalized)) {
            detectedType = 1;
            normalized = normalize(normalized);
        }
        return new UuidResult((byte) detectedType, normalized);
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -24266362), StringDecoder.decode("", 1944680567), StringDecoder.decode("", 183562000),
                StringDecoder.decode("", -1652248044)};
    }

    public static boolean hasLegacySeparator(@Nullable String input) {
        if (input == null) {
            return false;
        } else {
            // Needs strings[0] or strings[1] somewhere, and the value must not start with
            // strings[2].
            return (input.contains(strings[0]) || input.contains(strings[1])) && !input.startsWith(strings[2]);
        }
    }

    public static boolean isNumeric(@Nullable String input) {
        if (input != null && !input.isEmpty()) {
            try {
                // Double.parseDouble also accepts "1e3", "NaN" and "Infinity", so those count as
                // numeric.
                Double.parseDouble(input);
                return true;
            } catch (NumberFormatException ignore) {
            }
        }
        return false;
    }

    public static boolean isLong(@Nullable String value) {
        if (value != null && !value.isEmpty()) {
            try {
                // A value past the long range, such as "9223372036854775808", throws and gives
                // false; so does "12.5".
                Long.parseLong(value);
                return true;
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }

    public static @NotNull String normalize(@NotNull String value) {
        var normalized = value;
        if (isUuid(value)) {
            // Locale.ENGLISH keeps lowercasing independent of the default locale; non-UUID input
            // comes back untouched.
            normalized = UuidConverter.INSTANCE.convert(normalized).toLowerCase(Locale.ENGLISH);
        }
        return normalized;
    }
}
