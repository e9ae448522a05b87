/*
 * Predicate that is true when a Command's name equals a fixed string, compared with
 * Checks.areEqual. It is shared through INSTANCE.
 */
package welsara;

import java.util.function.Predicate;

final class NamePredicate implements Predicate {
   protected static final NamePredicate INSTANCE;
   private static String[] strings;

   private static final void initStrings() {
      String s1 = StringDecoder.decode("", -1077245845);
      strings = new String[]{s1};
   }

   public final boolean matchesName(Command c) {
      return Checks.areEqual((Object)c.getName(), (Object)strings[0]);
   }

   public boolean test(Object o) {
      // The cast means any argument that is not a Command throws ClassCastException.
      return this.matchesName((Command)o);
   }

   static {
      initStrings();
      INSTANCE = new NamePredicate();
   }
}
