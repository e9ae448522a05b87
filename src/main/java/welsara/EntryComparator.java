/*
 * Orders SortableEntry objects ascending by their long sort key. compare casts its arguments, so
 * any other type throws ClassCastException.
 */
package welsara;

import java.util.Comparator;

final class EntryComparator implements Comparator {
   protected final ArchiveStream owner;

   @Override
   public int compare(Object first, Object second) {
      return this.compareSortKeys((SortableEntry)first, (SortableEntry)second);
   }

   EntryComparator(ArchiveStream owner) {
      this.owner = owner;
   }

   public int compareSortKeys(SortableEntry first, SortableEntry second) {
      return Long.valueOf(first.getSortKey()).compareTo(second.getSortKey());
   }
}
