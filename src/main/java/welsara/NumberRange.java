package welsara;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

// The ints from first to last, both included.
final class NumberRange implements Iterable<Integer> {
   private final int first;
   private final int last;

   NumberRange(int first, int last) {
      this.first = first;
      this.last = last;
   }

   @NotNull
   @Override
   public IntIterator iterator() {
      return new IntIterator() {
         private int next = NumberRange.this.first;
         private boolean hasNext = NumberRange.this.first <= NumberRange.this.last;

         @Override
         public boolean hasNext() {
            return this.hasNext;
         }

         @Override
         public int nextInt() {
            if (!this.hasNext) {
               throw new NoSuchElementException();
            }
            int value = this.next;
            if (value == NumberRange.this.last) {
               this.hasNext = false;
            } else {
               this.next++;
            }
            return value;
         }
      };
   }
}
