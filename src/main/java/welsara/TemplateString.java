package welsara;

import org.jetbrains.annotations.NotNull;

/**
 * A piece of SQL text. The static members build it the way the storage code calls them: of/normalize/identity/raw/
 * asString/prepare give the text itself, box wraps it, and the with-/append/join members add a clause after a space.
 */
final class TemplateString implements CharSequence {
   @NotNull
   private final String text;

   TemplateString(@NotNull String text) {
      this.text = text;
   }

   public static TemplateString box(@NotNull String text) {
      return new TemplateString(text);
   }

   public static String of(@NotNull String text) {
      return text;
   }

   public static String normalize(@NotNull String text) {
      return text;
   }

   public static String identity(@NotNull String text) {
      return text;
   }

   public static String raw(@NotNull String text) {
      return text;
   }

   public static String asString(@NotNull String text) {
      return text;
   }

   public static String prepare(@NotNull String text) {
      return text;
   }

   public static TemplateString finish(@NotNull String text) {
      return box(text);
   }

   public static String append(@NotNull String text, @NotNull CharSequence clause) {
      return text + ' ' + clause;
   }

   public static String join(@NotNull String text, @NotNull CharSequence clause) {
      return append(text, clause);
   }

   public static String withColumn(@NotNull String text, @NotNull String clause) {
      return append(text, clause);
   }

   public static String withUpdate(@NotNull String text, @NotNull String clause) {
      return append(text, clause);
   }

   public static String withChange(@NotNull String text, @NotNull String clause) {
      return append(text, clause);
   }

   public static String withCondition(@NotNull String text, @NotNull String clause) {
      return append(text, clause);
   }

   // Both parts of a statement must be non-empty.
   public static void check(@NotNull String text, @NotNull CharSequence clause) {
      if (text.isEmpty() || clause.length() == 0) {
         throw new IllegalArgumentException("Empty SQL part");
      }
   }

   @Override
   public int length() {
      return this.text.length();
   }

   @Override
   public char charAt(int index) {
      return this.text.charAt(index);
   }

   @Override
   public CharSequence subSequence(int start, int end) {
      return this.text.subSequence(start, end);
   }

   @Override
   public String toString() {
      return this.text;
   }
}
