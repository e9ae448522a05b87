package welsara;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Replaces every match of a regular expression with a value's text (an empty expression replaces nothing).
final class TextReplacer {
   @NotNull
   public String replace(@NotNull CharSequence input, @NotNull CharSequence regex, @Nullable Object replacement) {
      if (regex.length() == 0) {
         return input.toString();
      }
      return Pattern.compile(regex.toString()).matcher(input).replaceAll(Matcher.quoteReplacement(String.valueOf(replacement)));
   }
}
