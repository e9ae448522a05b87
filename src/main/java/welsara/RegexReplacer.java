/*
 * Replaces every match of a compiled pattern in the input, with group references in the
 * replacement expanded as Matcher.replaceAll does.
 */
package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

final class RegexReplacer {
   @NotNull
   public static final String replace(@NotNull Pattern pattern, @NotNull CharSequence input, @NotNull String replacement) {
      return pattern.matcher(input).replaceAll(replacement);
   }
}
