package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

final class Patterns {
    private Patterns() {
    }

    // Every match of the pattern in the input replaced.
    @NotNull
    public static String replace(@NotNull Pattern pattern, @NotNull CharSequence input, @NotNull String replacement) {
        return pattern.matcher(input).replaceAll(replacement);
    }
}
