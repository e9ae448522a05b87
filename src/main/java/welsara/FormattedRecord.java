/*
 * Immutable record of an id, index, count and label, all set once by the package-private
 * constructor. toString formats only the id and the label.
 */
package welsara;

final class FormattedRecord {
   private final int id;
   private final int index;
   private final int count;
   private final String label;

   public String toString() {
      return String.format("", this.id, this.label);
   }

   FormattedRecord(int id, int index, int count, String label) {
      this.id = id;
      this.index = index;
      this.count = count;
      this.label = label;
   }
}
