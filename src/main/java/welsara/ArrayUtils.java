package welsara;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Array, collection and sequence helpers that the compiled code calls.
// In the forms with an int mask and a marker argument, bit i of the mask set means argument i (after the receiver)
// takes its default.
final class ArrayUtils {
   private ArrayUtils() {
   }

   // Arrays

   public static boolean contains(@NotNull Object[] array, @Nullable Object element) {
      for (Object item : array) {
         if (Checks.areEqual(item, element)) {
            return true;
         }
      }
      return false;
   }

   public static <T> T first(@NotNull T[] array) {
      if (array.length == 0) {
         throw new NoSuchElementException("Array is empty.");
      }
      return array[0];
   }

   @Nullable
   public static <T> T firstOrNull(@NotNull T[] array) {
      return array.length == 0 ? null : array[0];
   }

   public static <T> T last(@NotNull T[] array) {
      if (array.length == 0) {
         throw new NoSuchElementException("Array is empty.");
      }
      return array[array.length - 1];
   }

   @Nullable
   public static <T> T getOrNull(@NotNull T[] array, int index) {
      return index >= 0 && index < array.length ? array[index] : null;
   }

   @Nullable
   public static <T> T singleOrNull(@NotNull T[] array) {
      return array.length == 1 ? array[0] : null;
   }

   @NotNull
   public static <T> T[] copyInto(@NotNull T[] source, @NotNull T[] destination, int destinationOffset, int startIndex, int endIndex, int mask, @Nullable Object marker) {
      int offset = (mask & 2) != 0 ? 0 : destinationOffset;
      int start = (mask & 4) != 0 ? 0 : startIndex;
      int end = (mask & 8) != 0 ? source.length : endIndex;
      System.arraycopy(source, start, destination, offset, end - start);
      return destination;
   }

   // The array itself when it is a plain Object[] passed as varargs, else a copy typed Object[].
   @NotNull
   public static Object[] copyToArray(@NotNull Object[] array, boolean isVarargs) {
      return isVarargs && array.getClass() == Object[].class ? array : Arrays.copyOf(array, array.length, Object[].class);
   }

   @NotNull
   public static <T> List<T> toList(@NotNull T[] array) {
      return new ArrayList<>(Arrays.asList(array));
   }

   @NotNull
   public static <T> ArrayList<T> toMutableList(@NotNull T[] array) {
      return new ArrayList<>(Arrays.asList(array));
   }

   @NotNull
   public static <T> Set<T> setOf(@NotNull T[] elements) {
      return new LinkedHashSet<>(Arrays.asList(elements));
   }

   @NotNull
   public static <T> Set<T> of(@NotNull T[] elements) {
      return setOf(elements);
   }

   // Collections and iterables

   @NotNull
   public static List emptyList() {
      return EmptyList.INSTANCE;
   }

   @NotNull
   public static List empty() {
      return emptyList();
   }

   @NotNull
   public static Set emptySet() {
      return EmptySet.INSTANCE;
   }

   public static int collectionSizeOrDefault(@NotNull Iterable iterable, int defaultSize) {
      return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
   }

   public static int sizeOrDefault(@NotNull Iterable iterable, int defaultSize) {
      return collectionSizeOrDefault(iterable, defaultSize);
   }

   public static boolean addAll(@NotNull Collection collection, @NotNull Iterable elements) {
      if (elements instanceof Collection) {
         return collection.addAll((Collection) elements);
      }
      return addAll(collection, elements.iterator());
   }

   public static boolean addAll(@NotNull Collection collection, @NotNull Iterator elements) {
      boolean changed = false;
      while (elements.hasNext()) {
         if (collection.add(elements.next())) {
            changed = true;
         }
      }
      return changed;
   }

   public static boolean removeAll(@NotNull Collection collection, @NotNull Predicate predicate) {
      return collection.removeIf(predicate);
   }

   // Removes the elements for which the function returns true; true when it removed any.
   public static boolean anyMatch(@NotNull Iterable iterable, @NotNull Function predicate) {
      boolean removed = false;
      Iterator iterator = iterable.iterator();
      while (iterator.hasNext()) {
         if (Boolean.TRUE.equals(predicate.apply(iterator.next()))) {
            iterator.remove();
            removed = true;
         }
      }
      return removed;
   }

   public static void forEach(@NotNull Iterable iterable, @NotNull UnaryFunction action) {
      for (Object element : iterable) {
         action.invoke(element);
      }
   }

   @NotNull
   public static List toList(@NotNull Iterable iterable) {
      return toMutableList(iterable);
   }

   @NotNull
   public static ArrayList toMutableList(@NotNull Iterable iterable) {
      ArrayList list = iterable instanceof Collection ? new ArrayList((Collection) iterable) : new ArrayList();
      if (!(iterable instanceof Collection)) {
         addAll(list, iterable.iterator());
      }
      return list;
   }

   @NotNull
   public static Set toSet(@NotNull Iterable iterable) {
      Set set = new LinkedHashSet();
      addAll(set, iterable);
      return set;
   }

   @NotNull
   public static List sortedWith(@NotNull Iterable iterable, @NotNull Comparator comparator) {
      ArrayList list = toMutableList(iterable);
      list.sort(comparator);
      return list;
   }

   @NotNull
   public static Object[] toArray(@NotNull Collection collection) {
      return toArray(collection, new Object[0]);
   }

   // The elements in the given array when it is large enough (the slot after the last one set to null), else in a
   // new array of its component type.
   @NotNull
   public static Object[] toArray(@NotNull Collection collection, @NotNull Object[] array) {
      int size = collection.size();
      Object[] result = array.length >= size ? array : (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
      Iterator iterator = collection.iterator();
      for (int i = 0; i < size; i++) {
         result[i] = iterator.next();
      }
      if (result.length > size) {
         result[size] = null;
      }
      return result;
   }

   // A source whose iterator can be obtained only once.
   @NotNull
   public static RowSource constrainOnce(@NotNull RowSource source) {
      return source instanceof OnceIterable ? source : new OnceIterable(source);
   }

   // Joining

   @NotNull
   public static String join(@NotNull Object[] array, @NotNull String separator) {
      return joinToString(Arrays.asList(array), separator, null, null, 0, null, null, 62, null);
   }

   // The elements as text between prefix and postfix, split by separator; with a non-negative limit, only that many
   // and then truncated. Defaults: separator ", ", prefix and postfix "", limit -1, truncated "...", no transform.
   @NotNull
   public static String joinToString(@NotNull Iterable iterable, @Nullable CharSequence separator, @Nullable CharSequence prefix, @Nullable CharSequence postfix, int limit, @Nullable CharSequence truncated, @Nullable UnaryFunction transform, int mask, @Nullable Object marker) {
      CharSequence separatorValue = (mask & 1) != 0 ? ", " : separator;
      CharSequence prefixValue = (mask & 2) != 0 ? "" : prefix;
      CharSequence postfixValue = (mask & 4) != 0 ? "" : postfix;
      int limitValue = (mask & 8) != 0 ? -1 : limit;
      CharSequence truncatedValue = (mask & 16) != 0 ? "..." : truncated;
      UnaryFunction transformValue = (mask & 32) != 0 ? null : transform;
      StringBuilder builder = new StringBuilder().append(prefixValue);
      int count = 0;
      for (Object element : iterable) {
         if (++count > 1) {
            builder.append(separatorValue);
         }
         if (limitValue >= 0 && count > limitValue) {
            break;
         }
         if (transformValue != null) {
            builder.append((CharSequence) transformValue.invoke(element));
         } else if (element == null || element instanceof CharSequence) {
            builder.append((CharSequence) element);
         } else if (element instanceof Character) {
            builder.append(((Character) element).charValue());
         } else {
            builder.append(element);
         }
      }
      if (limitValue >= 0 && count > limitValue) {
         builder.append(truncatedValue);
      }
      return builder.append(postfixValue).toString();
   }

   @NotNull
   public static String joinToString$default(@NotNull Iterable iterable, @Nullable CharSequence separator, @Nullable CharSequence prefix, @Nullable CharSequence postfix, int limit, @Nullable CharSequence truncated, @Nullable UnaryFunction transform, int mask, @Nullable Object marker) {
      return joinToString(iterable, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   @NotNull
   public static String joinToString(@NotNull Object[] array, @Nullable CharSequence separator, @Nullable CharSequence prefix, @Nullable CharSequence postfix, int limit, @Nullable CharSequence truncated, @Nullable UnaryFunction transform, int mask, @Nullable Object marker) {
      return joinToString(Arrays.asList(array), separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   @NotNull
   public static String joinToString$default(@NotNull Object[] array, @Nullable CharSequence separator, @Nullable CharSequence prefix, @Nullable CharSequence postfix, int limit, @Nullable CharSequence truncated, @Nullable UnaryFunction transform, int mask, @Nullable Object marker) {
      return joinToString(array, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   @NotNull
   public static String join(@NotNull Iterable iterable, @Nullable CharSequence separator, @Nullable CharSequence prefix, @Nullable CharSequence postfix, int limit, @Nullable CharSequence truncated, @Nullable UnaryFunction transform, int mask, @Nullable Object marker) {
      return joinToString(iterable, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }
}
