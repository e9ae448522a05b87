/*
 * Exposes an array through the Collection interface. Size, emptiness, membership and iteration
 * read the array through ArrayUtils and ArrayIterators, while every mutating method throws
 * UnsupportedOperationException with its own message from the string table. toArray() returns the
 * result of ArrayUtils.copyToArray, called with the flag given at construction.
 */
package welsara;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

// Read-only collection view over an array
final class ImmutableArrayList implements Collection, IntProvider {
   /**
    * Delegates to count, which also serves IntProvider, so both report the array length.
    */
   @Override
   public final int size() {
      return this.count();
   }

   public int count() {
      return this.elements.length;
   }

   @Override
   public boolean addAll(Collection elements) {
      throw new UnsupportedOperationException(strings[3]);
   }

   @Override
   public boolean add(Object element) {
      throw new UnsupportedOperationException(strings[2]);
   }

   @Override
   public Iterator iterator() {
      return ArrayIterators.of((Object[])this.elements);
   }

   @Override
   public boolean isEmpty() {
      return this.elements.length == 0;
   }

   @Override
   public boolean contains(Object element) {
      return ArrayUtils.contains((Object[])this.elements, element);
   }

   @Override
   public boolean remove(Object element) {
      throw new UnsupportedOperationException(strings[5]);
   }

   @Override
   public void clear() {
      throw new UnsupportedOperationException(strings[4]);
   }

   /**
    * The array is kept by reference, not copied, so later writes to it by the caller show through
    * this collection.
    */
   public ImmutableArrayList(@NotNull Object[] elements, boolean shared) {
      super();
      this.elements = elements;
      this.shared = shared;
   }

   @Override
   public Object[] toArray(Object[] target) {
      return ArrayUtils.toArray((Collection)this, target);
   }

   @Override
   public boolean containsAll(@NotNull Collection collection) {
      // An empty argument counts as contained; otherwise the scan stops at the first element that
      // is not found.
      if (collection.isEmpty()) {
         return true;
      }

      for (Object element : collection) {
         if (!this.contains(element)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public boolean retainAll(Collection elements) {
      throw new UnsupportedOperationException(strings[7]);
   }

   @Override
   public boolean removeAll(Collection elements) {
      throw new UnsupportedOperationException(strings[6]);
   }

   @Override
   public final Object[] toArray() {
      // The stored shared flag is used only here, passed on to the copy helper.
      return ArrayUtils.copyToArray((Object[])this.elements, this.shared);
   }

   private final Object[] elements;
   private final boolean shared;
   private static String[] strings;

   static {
      initStrings();
   }

   private static final void initStrings() {
      strings = new String[]{StringCipher.decode("", -1243496018), StringCipher.decode("", -927127528), StringCipher.decode("", 429510048), StringCipher.decode("", -2073576850), StringCipher.decode("", -1251161793), StringCipher.decode("", -601346314), StringCipher.decode("", 1704440397), StringCipher.decode("", -932967079)};
   }
}
