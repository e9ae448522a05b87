package welsara;

import org.jetbrains.annotations.NotNull;

final class RegexReplacer {
   @NotNull
   public static final String replace(@NotNull KeyWrapper keyWrapper, @NotNull CharSequence input, @NotNull String replacement) {
      return keyWrapper.pattern().matcher(input).replaceAll(replacement);
   }
}
