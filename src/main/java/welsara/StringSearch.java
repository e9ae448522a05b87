package welsara;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Text searching, matching, splitting and replacing that the compiled code calls. The methods with an int mask and a
// marker argument are the forms with default arguments: bit i of the mask set means argument i (after the text)
// takes its default.
final class StringSearch {
   private StringSearch() {
   }

   // Characters

   public static boolean charEquals(char first, char second, boolean ignoreCase) {
      if (first == second) {
         return true;
      }
      if (!ignoreCase) {
         return false;
      }
      char upperFirst = Character.toUpperCase(first);
      char upperSecond = Character.toUpperCase(second);
      return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
   }

   public static boolean regionMatches(@NotNull CharSequence text, int offset, @NotNull CharSequence other, int otherOffset, int length, boolean ignoreCase) {
      if (text instanceof String && other instanceof String) {
         return ((String) text).regionMatches(ignoreCase, offset, (String) other, otherOffset, length);
      }
      if (otherOffset < 0 || offset < 0 || offset > text.length() - length || otherOffset > other.length() - length) {
         return false;
      }
      for (int i = 0; i < length; i++) {
         if (!charEquals(text.charAt(offset + i), other.charAt(otherOffset + i), ignoreCase)) {
            return false;
         }
      }
      return true;
   }

   @Nullable
   public static Character charAtOrNull(@NotNull CharSequence text, int index) {
      return index >= 0 && index < text.length() ? Character.valueOf(text.charAt(index)) : null;
   }

   @Nullable
   public static Character getOrNull(@NotNull CharSequence text, int index) {
      return charAtOrNull(text, index);
   }

   public static boolean isEmpty(@Nullable CharSequence text) {
      return text == null || text.length() == 0;
   }

   public static boolean isBlank(@Nullable CharSequence text) {
      if (text == null) {
         return true;
      }
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
            return false;
         }
      }
      return true;
   }

   // Index searches

   public static int indexOfAny(@NotNull CharSequence text, @NotNull char[] chars, int startIndex, boolean ignoreCase) {
      if (!ignoreCase && chars.length == 1 && text instanceof String) {
         return ((String) text).indexOf(chars[0], startIndex);
      }
      for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
         char c = text.charAt(i);
         for (char wanted : chars) {
            if (charEquals(wanted, c, ignoreCase)) {
               return i;
            }
         }
      }
      return -1;
   }

   public static int lastIndexOfAny(@NotNull CharSequence text, @NotNull char[] chars, int startIndex, boolean ignoreCase) {
      if (!ignoreCase && chars.length == 1 && text instanceof String) {
         return ((String) text).lastIndexOf(chars[0], startIndex);
      }
      for (int i = Math.min(startIndex, text.length() - 1); i >= 0; i--) {
         char c = text.charAt(i);
         for (char wanted : chars) {
            if (charEquals(wanted, c, ignoreCase)) {
               return i;
            }
         }
      }
      return -1;
   }

   public static int indexOf(@NotNull CharSequence text, char c, int startIndex, boolean ignoreCase) {
      return indexOfAny(text, new char[]{c}, startIndex, ignoreCase);
   }

   public static int indexOf(@NotNull CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, @Nullable Object marker) {
      return indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) != 0 ? false : ignoreCase);
   }

   public static int lastIndexOf(@NotNull CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, @Nullable Object marker) {
      return lastIndexOfAny(text, new char[]{c}, (mask & 2) != 0 ? text.length() - 1 : startIndex, (mask & 4) != 0 ? false : ignoreCase);
   }

   public static int indexOf(@NotNull CharSequence text, @NotNull String other, int startIndex, boolean ignoreCase) {
      if (!ignoreCase && text instanceof String) {
         return ((String) text).indexOf(other, startIndex);
      }
      for (int i = Math.max(startIndex, 0); i <= text.length() - other.length(); i++) {
         if (regionMatches(other, 0, text, i, other.length(), ignoreCase)) {
            return i;
         }
      }
      return -1;
   }

   // The first (or, with last, the final) place at or after (before) startIndex where one of the strings occurs,
   // as a pair of that index and the string; null when none occurs.
   @Nullable
   public static Pair findAnyOf(@NotNull CharSequence text, @NotNull Collection strings, int startIndex, boolean ignoreCase, boolean last) {
      if (!ignoreCase && strings.size() == 1) {
         String only = (String) strings.iterator().next();
         int index = !last ? indexOf(text, only, startIndex, false) : text.toString().lastIndexOf(only, startIndex);
         return index < 0 ? null : new Pair(Integer.valueOf(index), only);
      }
      int from = last ? Math.min(startIndex, text.length()) : Math.max(startIndex, 0);
      for (int i = from; last ? i >= 0 : i <= text.length(); i += last ? -1 : 1) {
         for (Object element : strings) {
            String candidate = (String) element;
            if (regionMatches(candidate, 0, text, i, candidate.length(), ignoreCase)) {
               return new Pair(Integer.valueOf(i), candidate);
            }
         }
      }
      return null;
   }

   // Containment

   public static boolean contains(@NotNull CharSequence text, @NotNull CharSequence other, boolean ignoreCase) {
      return indexOf(text, other.toString(), 0, ignoreCase) >= 0;
   }

   public static boolean contains(@NotNull CharSequence text, @NotNull CharSequence other, boolean ignoreCase, int mask, @Nullable Object marker) {
      return contains(text, other, (mask & 2) == 0 && ignoreCase);
   }

   public static boolean contains$default(@NotNull CharSequence text, @NotNull CharSequence other, boolean ignoreCase, int mask, @Nullable Object marker) {
      return contains(text, other, ignoreCase, mask, marker);
   }

   public static boolean containsText(@NotNull CharSequence text, @NotNull CharSequence other, boolean ignoreCase, int mask, @Nullable Object marker) {
      return contains(text, other, ignoreCase, mask, marker);
   }

   public static boolean contains(@NotNull CharSequence text, char c, boolean ignoreCase) {
      return indexOf(text, c, 0, ignoreCase) >= 0;
   }

   public static boolean contains(@NotNull CharSequence text, char c, boolean ignoreCase, int mask, @Nullable Object marker) {
      return contains(text, c, (mask & 2) == 0 && ignoreCase);
   }

   public static boolean contains$default(@NotNull CharSequence text, char c, boolean ignoreCase, int mask, @Nullable Object marker) {
      return contains(text, c, ignoreCase, mask, marker);
   }

   public static boolean containsChar(@NotNull CharSequence text, char c, boolean ignoreCase, int mask, @Nullable Object marker) {
      return contains(text, c, ignoreCase, mask, marker);
   }

   public static boolean containsChar$default(@NotNull CharSequence text, char c, boolean ignoreCase, int mask, @Nullable Object marker) {
      return contains(text, c, ignoreCase, mask, marker);
   }

   // Prefixes, suffixes, equality

   public static boolean startsWith(@NotNull String text, @NotNull String prefix, boolean ignoreCase) {
      return !ignoreCase ? text.startsWith(prefix) : text.regionMatches(true, 0, prefix, 0, prefix.length());
   }

   public static boolean startsWith(@NotNull String text, @NotNull String prefix, boolean ignoreCase, int mask, @Nullable Object marker) {
      return startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
   }

   public static boolean startsWithDefault(@NotNull String text, @NotNull String prefix, boolean ignoreCase, int mask, @Nullable Object marker) {
      return startsWith(text, prefix, ignoreCase, mask, marker);
   }

   public static boolean startsWith(@NotNull CharSequence text, char c, boolean ignoreCase, int mask, @Nullable Object marker) {
      return text.length() > 0 && charEquals(text.charAt(0), c, (mask & 2) == 0 && ignoreCase);
   }

   public static boolean startsWithChar(@NotNull CharSequence text, char c, boolean ignoreCase, int mask, @Nullable Object marker) {
      return startsWith(text, c, ignoreCase, mask, marker);
   }

   public static boolean endsWith(@NotNull String text, @NotNull String suffix, boolean ignoreCase) {
      return !ignoreCase ? text.endsWith(suffix) : text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
   }

   public static boolean endsWith$default(@NotNull String text, @NotNull String suffix, boolean ignoreCase, int mask, @Nullable Object marker) {
      return endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
   }

   public static boolean equals(@Nullable String first, @Nullable String second, boolean ignoreCase) {
      if (first == null) {
         return second == null;
      }
      return !ignoreCase ? first.equals(second) : first.equalsIgnoreCase(second);
   }

   public static boolean equalsIgnoreCase(@Nullable String first, @Nullable String second, boolean ignoreCase) {
      return equals(first, second, ignoreCase);
   }

   public static boolean textEquals(@Nullable String first, @Nullable String second, boolean ignoreCase) {
      return equals(first, second, ignoreCase);
   }

   public static boolean matches(@Nullable String first, @Nullable String second, boolean ignoreCase) {
      return equals(first, second, ignoreCase);
   }

   // Unicode compatibility normalization (full-width letters and the like become their plain forms).
   public static boolean needsNormalizing(@NotNull CharSequence text) {
      return !Normalizer.isNormalized(text, Normalizer.Form.NFKC);
   }

   @NotNull
   public static String normalize(@NotNull CharSequence text) {
      return Normalizer.normalize(text, Normalizer.Form.NFKC);
   }

   // Splitting, cutting, replacing

   // Splits around the delimiters (the empty pieces stay); with a positive limit, at most that many pieces.
   @NotNull
   public static List<String> split(@NotNull CharSequence text, @NotNull String[] delimiters, boolean ignoreCase, int limit) {
      if (limit < 0) {
         throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
      }
      List<String> delimiterList = Arrays.asList(delimiters);
      List<String> result = new ArrayList<>();
      int current = 0;
      Pair match = findAnyOf(text, delimiterList, 0, ignoreCase, false);
      while (match != null && (limit == 0 || result.size() < limit - 1)) {
         int index = ((Integer) match.getFirst()).intValue();
         int length = ((String) match.getSecond()).length();
         result.add(text.subSequence(current, index).toString());
         current = index + length;
         match = findAnyOf(text, delimiterList, current + (length == 0 ? 1 : 0), ignoreCase, false);
      }
      result.add(text.subSequence(current, text.length()).toString());
      return result;
   }

   @NotNull
   public static List<String> split(@NotNull CharSequence text, @NotNull String[] delimiters, boolean ignoreCase, int limit, int mask, @Nullable Object marker) {
      return split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
   }

   @NotNull
   public static List<String> split(@NotNull CharSequence text, @NotNull char[] delimiters, boolean ignoreCase, int limit, int mask, @Nullable Object marker) {
      String[] strings = new String[delimiters.length];
      for (int i = 0; i < delimiters.length; i++) {
         strings[i] = String.valueOf(delimiters[i]);
      }
      return split(text, strings, ignoreCase, limit, mask, marker);
   }

   @NotNull
   public static String substringBefore(@NotNull String text, char delimiter, @Nullable String missing, int mask, @Nullable Object marker) {
      int index = text.indexOf(delimiter);
      return index == -1 ? ((mask & 2) != 0 ? text : missing) : text.substring(0, index);
   }

   @NotNull
   public static String substringAfter(@NotNull String text, char delimiter, @Nullable String missing, int mask, @Nullable Object marker) {
      int index = text.indexOf(delimiter);
      return index == -1 ? ((mask & 2) != 0 ? text : missing) : text.substring(index + 1);
   }

   @NotNull
   public static String replace(@NotNull String text, @NotNull String oldValue, @NotNull String newValue, boolean ignoreCase) {
      if (!ignoreCase) {
         return text.replace(oldValue, newValue);
      }
      int occurrence = indexOf(text, oldValue, 0, true);
      if (occurrence < 0) {
         return text;
      }
      int step = Math.max(oldValue.length(), 1);
      StringBuilder builder = new StringBuilder(text.length());
      int i = 0;
      do {
         builder.append(text, i, occurrence).append(newValue);
         i = occurrence + oldValue.length();
         if (occurrence >= text.length()) {
            break;
         }
         occurrence = indexOf(text, oldValue, occurrence + step, true);
      } while (occurrence > 0);
      return builder.append(text, i, text.length()).toString();
   }

   @NotNull
   public static String replace(@NotNull String text, @NotNull String oldValue, @NotNull String newValue, boolean ignoreCase, int mask, @Nullable Object marker) {
      return replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
   }

   @NotNull
   public static String replace$default(@NotNull String text, @NotNull String oldValue, @NotNull String newValue, boolean ignoreCase, int mask, @Nullable Object marker) {
      return replace(text, oldValue, newValue, ignoreCase, mask, marker);
   }

   // The template with each key in turn replaced by the value after it.
   @NotNull
   public static String format(@NotNull CharSequence template, @NotNull CharSequence firstKey, @NotNull CharSequence firstValue, @NotNull CharSequence secondKey, @NotNull CharSequence secondValue) {
      return template.toString().replace(firstKey, firstValue).replace(secondKey, secondValue);
   }

   // Joining and numbers

   @NotNull
   public static String combine(@Nullable String first, @Nullable CharSequence second) {
      return first + second;
   }

   @NotNull
   public static String concat(@NotNull CharSequence first, @NotNull CharSequence[] rest) {
      StringBuilder builder = new StringBuilder(first);
      for (CharSequence part : rest) {
         builder.append(part);
      }
      return builder.toString();
   }

   @Nullable
   public static Double toDoubleOrNull(@NotNull CharSequence text) {
      try {
         return Double.valueOf(Double.parseDouble(text.toString()));
      } catch (NumberFormatException e) {
         return null;
      }
   }
}
