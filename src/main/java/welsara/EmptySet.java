/*
 * Shared read-only empty Set. Queries answer as for any empty collection: size 0, isEmpty true,
 * contains false, and iteration through a shared empty list iterator. containsAll is true only for
 * an empty argument. Every mutator throws UnsupportedOperationException with its own message, even
 * when the call would change nothing. Equality follows the Set contract, so this set equals any
 * empty Set and hashes to 0.
 */
package welsara;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptySet implements Set, Serializable, ReadOnlyMarker {
   private static final long serialVersion;
   private static String[] strings;
   protected static final EmptySet INSTANCE;

   static {
      serialVersion = 3406603774387020532L;
      initStrings();
      INSTANCE = new EmptySet();
   }

   @Override
   public boolean equals(@Nullable Object other) {
      return other instanceof Set && ((Set)other).isEmpty();
   }

   @Override
   public int hashCode() {
      // Zero matches the Set contract, where a set's hash is the sum of its element hashes and an
      // empty set has none.
      return 0;
   }

   @Override
   public String toString() {
      return strings[0];
   }

   @Override
   public final int size() {
      return getSize();
   }

   public int getSize() {
      return 0;
   }

   @Override
   public boolean isEmpty() {
      return true;
   }

   @Override
   public final boolean contains(Object element) {
      // Only a Void element reaches the typed overload, and that overload still answers false; any
      // other value, including null, gets false directly.
      if (element instanceof Void) {
         return contains((Void)element);
      }
      return false;
   }

   public boolean contains(@NotNull Void element) {
      Checks.checkNotNullParameter(element, strings[1]);
      return false;
   }

   @Override
   public Iterator iterator() {
      return (Iterator)EmptyListIterator.INSTANCE;
   }

   @Override
   public boolean containsAll(@NotNull Collection elements) {
      Checks.checkNotNullParameter(elements, strings[2]);
      // An empty set contains every element of an empty collection and none of a non-empty one, so
      // the answer depends only on the argument's emptiness.
      return elements.isEmpty();
   }

   @Override
   public Object[] toArray() {
      return ArrayUtils.toArray(this);
   }

   @Override
   public Object[] toArray(Object[] array) {
      return ArrayUtils.toArray(this, array);
   }

   @Override
   public boolean add(Object element) {
      throw new UnsupportedOperationException(strings[9]);
   }

   @Override
   public boolean addAll(Collection elements) {
      throw new UnsupportedOperationException(strings[4]);
   }

   @Override
   public boolean retainAll(Collection elements) {
      throw new UnsupportedOperationException(strings[8]);
   }

   @Override
   public boolean removeAll(Collection elements) {
      throw new UnsupportedOperationException(strings[7]);
   }

   @Override
   public void clear() {
      throw new UnsupportedOperationException(strings[5]);
   }

   /**
    * Always hands back the one shared INSTANCE, never a new set.
    */
   private final Object resolveInstance() {
      return INSTANCE;
   }

   private EmptySet() {
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 1734555900), StringDecoder.decode("", 65763761), StringDecoder.decode("", 241076358), StringDecoder.decode("", -95681180), StringDecoder.decode("", 1208083039), StringDecoder.decode("", 1435944547), StringDecoder.decode("", 1678560194), StringDecoder.decode("", 1475310120), StringDecoder.decode("", 1435778), StringDecoder.decode("", 66589194)};
   }

   @Override
   public boolean remove(Object element) {
      throw new UnsupportedOperationException(strings[6]);
   }
}
