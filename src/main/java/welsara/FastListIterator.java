/*
 * Forward iterator over an ObjectArrayList that reads the list's elements array directly. It stops
 * at the list's size field rather than the array length, and rereads both the field and the array
 * on every call.
 */
package welsara;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class FastListIterator implements Iterator {
   protected final ObjectArrayList list;
   private int index;

   @Override
   public boolean hasNext() {
      return this.index < this.list.size;
   }

   @Override
   public Object next() {
      if (this.index < this.list.size) {
         Object[] elements = this.list.elements;
         // Post-increment reads the current slot and advances: at index 0 it returns elements[0]
         // and leaves the index at 1.
         int position = this.index++;
         return elements[position];
      } else {
         throw new NoSuchElementException("No more elements in FastList");
      }
   }

   FastListIterator(ObjectArrayList list) {
      this.list = list;
   }
}
