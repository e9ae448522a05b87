package welsara;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

final class ArrayIterators {
   private ArrayIterators() {
   }

   @NotNull
   public static Iterator of(@NotNull Object[] array) {
      return new ArrayIterator(array);
   }
}
