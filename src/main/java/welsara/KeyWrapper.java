package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

// A compiled regular expression.
final class KeyWrapper {
   private final Pattern pattern;

   KeyWrapper(@NotNull String pattern) {
      this(Pattern.compile(pattern));
   }

   KeyWrapper(@NotNull Pattern pattern) {
      this.pattern = pattern;
   }

   @NotNull
   public Pattern pattern() {
      return this.pattern;
   }

   public boolean matches(@NotNull CharSequence input) {
      return this.pattern.matcher(input).matches();
   }

   @NotNull
   public String replace(@NotNull CharSequence input, @NotNull String replacement) {
      return this.pattern.matcher(input).replaceAll(replacement);
   }

   @Override
   public String toString() {
      return this.pattern.toString();
   }
}
