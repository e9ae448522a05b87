/*
 * Growable list backed by an array of a given component type. It supports adding at the end, get
 * and set by index, removal by index or by identity, clear, and iteration through
 * FastListIterator. Every other List operation shown throws UnsupportedOperationException. Live
 * elements fill slots 0 to size-1, and each removal or clear sets freed slots to null.
 */
package welsara;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public final class ObjectArrayList implements List, RandomAccess, Serializable {
   /**
    * Backing array; its length is the capacity, which can be larger than size.
    */
   Object[] elements;
   int size;
   /**
    * Used for every allocation, so the array keeps its runtime element type when it grows. Storing
    * an object of another type throws ArrayStoreException.
    */
   private final Class componentType;
   private static final long serialVersionUID = -4598088075242913858L;

   public int size() {
      return this.size;
   }

   public void sort(Comparator c) {
      throw new UnsupportedOperationException();
   }

   public void add(int index, Object element) {
      throw new UnsupportedOperationException();
   }

   public Object clone() {
      throw new UnsupportedOperationException();
   }

   public void replaceAll(UnaryOperator o) {
      throw new UnsupportedOperationException();
   }

   public boolean isEmpty() {
      return this.size == 0;
   }

   /**
    * On an empty list this returns null whatever the index. Example: size 4, index 1 gives len 2,
    * so slots 2 and 3 move to 1 and 2, slot 3 is set to null and size becomes 3.
    */
   public Object remove(int index) {
      if (this.size == 0) {
         return null;
      } else {
         Object elem = this.elements[index];
         int len = this.size - index - 1;
         if (len > 0) {
            System.arraycopy(this.elements, index + 1, this.elements, index, len);
         }

         // Setting the last slot to null releases the reference that was moved down or removed.
         this.elements[--this.size] = null;
         return elem;
      }
   }

   public boolean addAll(Collection c) {
      throw new UnsupportedOperationException();
   }

   public Object[] toArray() {
      throw new UnsupportedOperationException();
   }

   public boolean contains(Object o) {
      throw new UnsupportedOperationException();
   }

   public ListIterator listIterator(int index) {
      throw new UnsupportedOperationException();
   }

   public Object get(int index) {
      return this.elements[index];
   }

   /**
    * Returns the element that was there before.
    */
   public Object set(int index, Object e) {
      Object elem = this.elements[index];
      this.elements[index] = e;
      return elem;
   }

   public boolean removeIf(Predicate filter) {
      throw new UnsupportedOperationException();
   }

   public void forEach(Consumer action) {
      throw new UnsupportedOperationException();
   }

   public boolean addAll(int index, Collection c) {
      throw new UnsupportedOperationException();
   }

   public int lastIndexOf(Object o) {
      throw new UnsupportedOperationException();
   }

   public boolean retainAll(Collection c) {
      throw new UnsupportedOperationException();
   }

   public Spliterator spliterator() {
      throw new UnsupportedOperationException();
   }

   public Object[] toArray(Object[] a) {
      throw new UnsupportedOperationException();
   }

   /**
    * Each call creates a new FastListIterator over this list.
    */
   public Iterator iterator() {
      return new FastListIterator(this);
   }

   public ListIterator listIterator() {
      throw new UnsupportedOperationException();
   }

   /**
    * When the array is full, capacity doubles. Example: capacity 4 with size 4 gets a new array of
    * 8, the 4 elements are copied, and the new one goes into slot 4, making size 5.
    */
   public boolean add(Object o) {
      if (this.size < this.elements.length) {
         this.elements[this.size++] = o;
      } else {
         int currentLength = this.elements.length;
         Object[] array = (Object[])Array.newInstance(this.componentType, currentLength << 1);
         System.arraycopy(this.elements, 0, array, 0, currentLength);
         array[this.size++] = o;
         this.elements = array;
      }

      return true;
   }

   /**
    * initialCapacity must be positive: a zero-length array doubles to zero, and the first add then
    * fails.
    */
   public ObjectArrayList(Class componentType, int initialCapacity) {
      this.componentType = componentType;
      this.elements = (Object[])Array.newInstance(componentType, initialCapacity);
   }

   public boolean containsAll(Collection c) {
      throw new UnsupportedOperationException();
   }

   public boolean removeAll(Collection c) {
      throw new UnsupportedOperationException();
   }

   /**
    * Only the used slots are cleared. The capacity stays the same for reuse.
    */
   public void clear() {
      for (int i = 0; i < this.size; ++i) {
         this.elements[i] = null;
      }

      this.size = 0;
   }

   public int indexOf(Object o) {
      throw new UnsupportedOperationException();
   }

   public List subList(int fromIndex, int toIndex) {
      throw new UnsupportedOperationException();
   }

   /**
    * Compares by identity (==), not equals, and scans from the end, so only the last identical
    * occurrence is removed. Example: [x, y, x] removing x gives [x, y].
    */
   public boolean remove(Object obj) {
      for (int i = this.size - 1; i >= 0; --i) {
         if (obj == this.elements[i]) {
            int len = this.size - i - 1;
            if (len > 0) {
               System.arraycopy(this.elements, i + 1, this.elements, i, len);
            }

            this.elements[--this.size] = null;
            return true;
         }
      }

      return false;
   }
}
