package welsara;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

// A literal separator that text is split at.
final class TextPattern {
   private final Pattern pattern;

   TextPattern(@NotNull String separator) {
      this.pattern = Pattern.compile(Pattern.quote(separator));
   }

   // At most limit parts, the last one holding the rest.
   List<String> split(@NotNull CharSequence text, int limit) {
      return Arrays.asList(this.pattern.split(text, limit));
   }
}
