/*
 * Walks an array from index 0 upward, returning each element once and then signalling exhaustion
 * with NoSuchElementException, while remove always throws. The array reference is kept rather than
 * copied, so later writes to it show up in the iteration.
 */
package welsara;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

final class ArrayIterator implements Iterator, IntProvider {
   private int index;
   private final Object[] elements;
   private static String[] strings;

   @Override
   public boolean hasNext() {
      return this.index < this.elements.length;
   }

   @Override
   public Object next() {
      try {
         return this.elements[this.index++];
      } catch (ArrayIndexOutOfBoundsException e) {
         // Undoes the post-increment so that a failed call leaves the index at the array length.
         --this.index;
         throw new NoSuchElementException(e.getMessage());
      }
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException(strings[1]);
   }

   private static final void initStrings() {
      strings = new String[]{StringCipher.decode("", -714494675), StringCipher.decode("", 68620530)};
   }

   static {
      initStrings();
   }

   public ArrayIterator(@NotNull Object[] elements) {
      Checks.checkNotNull(elements, strings[0]);
      this.elements = elements;
   }
}
