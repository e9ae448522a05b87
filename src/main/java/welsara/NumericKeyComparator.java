/*
 * Orders KeyedEntry objects by key, putting null keys after all non-null ones.
 */
package welsara;

import java.util.Comparator;

final class NumericKeyComparator implements Comparator {
   protected final KeyedEntryList owner;

   /**
    * When both keys are present they use their own compareTo. Otherwise Boolean.compare on the
    * null flags decides: for key 5 against null, this is compare(false, true) = -1; two nulls give
    * 0.
    */
   public int compareKeys(KeyedEntry first, KeyedEntry second) {
      return first.getKey() != null && second.getKey() != null ? first.getKey().compareTo(second.getKey()) : Boolean.compare(first.getKey() == null, second.getKey() == null);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareKeys((KeyedEntry)first, (KeyedEntry)second);
   }

   NumericKeyComparator(KeyedEntryList owner) {
      this.owner = owner;
   }
}
