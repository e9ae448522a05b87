package welsara;

import org.jetbrains.annotations.Nullable;

final class Comparables {
   private Comparables() {
   }

   // Natural order, null before any value.
   public static int compare(@Nullable Comparable first, @Nullable Comparable second) {
      if (first == second) {
         return 0;
      }
      if (first == null) {
         return -1;
      }
      if (second == null) {
         return 1;
      }
      return first.compareTo(second);
   }
}
