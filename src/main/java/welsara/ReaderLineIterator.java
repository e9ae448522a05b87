/*
 * Iterates over the lines of a wrapped reader, holding one line of lookahead. hasNext reads only
 * when no line is buffered and the end has not been seen, and it sets finished once readLine
 * returns null so the reader is never read again. next hands out the buffered line and clears the
 * buffer. Read errors are rethrown unchecked, and removal is unsupported.
 */
package welsara;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ReaderLineIterator implements Iterator, ReadOnlyMarker {
   protected final ReaderWrapper reader;
   private String nextLine;
   private boolean finished;
   private static String[] strings;

   static {
      initStrings();
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException(strings[0]);
   }

   @Override
   public boolean hasNext() {
      try {
         // Calling hasNext repeatedly without next consumes no extra lines, because the buffered
         // line stays until nextLineValue clears it.
         if (this.nextLine == null && !this.finished) {
            this.nextLine = ReaderWrapper.asReader(this.reader).readLine();
            if (this.nextLine == null) {
               this.finished = true;
            }
         }

         return this.nextLine != null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public String nextLineValue() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         String next = this.nextLine;
         // Clearing the buffer makes the following hasNext read a fresh line.
         this.nextLine = (String)null;
         Checks.checkNotNull((Object)next);
         return next;
      }
   }

   ReaderLineIterator(ReaderWrapper reader) {
      this.reader = reader;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 821101316)};
   }

   @Override
   public Object next() {
      return this.nextLineValue();
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
