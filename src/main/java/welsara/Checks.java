package welsara;

import org.jetbrains.annotations.Nullable;

// Null checks, equality, comparison and string joining that the compiled code calls.
final class Checks {
   private Checks() {
   }

   public static boolean areEqual(@Nullable Object first, @Nullable Object second) {
      return first == null ? second == null : first.equals(second);
   }

   public static int compare(int first, int second) {
      return Integer.compare(first, second);
   }

   public static int compare(long first, long second) {
      return Long.compare(first, second);
   }

   public static String concat(@Nullable String first, @Nullable Object second) {
      return first + second;
   }

   public static void checkNotNull(@Nullable Object value) {
      if (value == null) {
         throw new NullPointerException();
      }
   }

   public static void checkNotNull(@Nullable Object value, @Nullable String message) {
      if (value == null) {
         throw new NullPointerException(message);
      }
   }

   public static void checkNotNullExpressionValue(@Nullable Object value, @Nullable String expression) {
      if (value == null) {
         throw new NullPointerException(expression + " must not be null");
      }
   }

   public static void checkNotNullParameter(@Nullable Object value, @Nullable String name) {
      if (value == null) {
         throw new NullPointerException("Parameter specified as non-null is null: " + name);
      }
   }

   // A late-initialized property was read before it was set.
   public static void fail(@Nullable String property) {
      throw new IllegalStateException("lateinit property " + property + " has not been initialized");
   }
}
