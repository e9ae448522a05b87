package welsara;

import org.jetbrains.annotations.NotNull;

final class PlaceholderUtils {
    private PlaceholderUtils() {
    }

    // pairs: placeholder, value, placeholder, value...
    @NotNull
    public static CharSequence replaceAll(@NotNull CharSequence message, @NotNull CharSequence[] pairs) {
        return TextUtils.build(message, pairs);
    }
}
