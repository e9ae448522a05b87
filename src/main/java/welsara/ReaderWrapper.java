package welsara;

import java.io.BufferedReader;
import java.util.Iterator;

// The lines of a reader, read once through ReaderLineIterator.
final class ReaderWrapper implements RowSource {
   private final BufferedReader reader;

   ReaderWrapper(BufferedReader reader) {
      this.reader = reader;
   }

   public static BufferedReader asReader(ReaderWrapper wrapper) {
      return wrapper.reader;
   }

   @Override
   public Iterator iterator() {
      return new ReaderLineIterator(this);
   }
}
