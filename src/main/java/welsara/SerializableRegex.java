/*
 * Stores a regex source string and its flag bits and compiles a new Pattern from them each time
 * compilePattern runs. The constructor rejects a null regex through Checks.
 */
package welsara;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

final class SerializableRegex implements Serializable {
   private final String regex;
   private final int flags;
   private static final long serialVersionUID = 0L;
   protected static final Options EMPTY_CONFIG;
   private static String[] strings;

   private final Object compilePattern() {
      // Every call compiles the pattern again, so invalid syntax surfaces here as a
      // PatternSyntaxException, not in the constructor.
      Pattern pattern = Pattern.compile(this.regex, this.flags);
      Checks.checkNotNullExpressionValue(pattern, strings[0]);
      return pattern;
   }

   private static final void initStrings() {
      strings = new String[]{StringCipher.decode("", 1345047544), StringCipher.decode("", 905936112)};
   }

   static {
      initStrings();
      EMPTY_CONFIG = new Options(null);
   }

   public SerializableRegex(@NotNull String regex, int flags) {
      Checks.checkNotNull((Object)regex, strings[1]);
      this.regex = regex;
      this.flags = flags;
   }
}
