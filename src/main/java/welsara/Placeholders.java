package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Placeholders {
    private Placeholders() {
    }

    @NotNull
    public static CharSequence fill(@NotNull CharSequence message, @Nullable Punishment punishment) {
        return MessageFormatter.applyPlaceholders(message, punishment);
    }

    @NotNull
    public static CharSequence replace(@NotNull CharSequence message, @NotNull CharSequence placeholder, @Nullable Object value) {
        return MessageFormatter.replaceMatches(message, placeholder, value);
    }
}
