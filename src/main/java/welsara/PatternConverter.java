package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

// Turns a wildcard pattern ('%' any run of characters, '?' one character) into a regular expression.
final class PatternConverter {
   static final PatternConverter INSTANCE = new PatternConverter();

   private PatternConverter() {
   }

   @NotNull
   public String convert(@NotNull String wildcard, @NotNull String prefix, @NotNull String suffix) {
      StringBuilder regex = new StringBuilder(prefix);
      StringBuilder literal = new StringBuilder();
      for (int i = 0; i < wildcard.length(); i++) {
         char c = wildcard.charAt(i);
         if (c == '%' || c == '?') {
            if (literal.length() > 0) {
               regex.append(Pattern.quote(literal.toString()));
               literal.setLength(0);
            }
            regex.append(c == '%' ? ".*" : ".");
         } else {
            literal.append(c);
         }
      }
      if (literal.length() > 0) {
         regex.append(Pattern.quote(literal.toString()));
      }
      return regex.append(suffix).toString();
   }
}
