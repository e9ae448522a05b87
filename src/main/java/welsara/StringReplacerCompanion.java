package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// StringReplacer's static part: plain replacement of every occurrence (an empty target replaces nothing).
final class StringReplacerCompanion {
    StringReplacerCompanion(DefaultConstructorMarker marker) {
    }

    @NotNull
    public final String format(@NotNull String text, @NotNull String target, @Nullable Object replacement) {
        return target.isEmpty() ? text : text.replace(target, String.valueOf(replacement));
    }
}
