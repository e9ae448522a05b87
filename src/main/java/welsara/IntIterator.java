package welsara;

import java.util.Iterator;

// An iterator over int values without boxing.
abstract class IntIterator implements Iterator<Integer> {
   public abstract int nextInt();

   @Override
   public final Integer next() {
      return Integer.valueOf(this.nextInt());
   }
}
