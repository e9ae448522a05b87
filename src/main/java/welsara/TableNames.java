/*
 * Exposes the storage schema identifier, fixed at "1", and the primary, secondary and tertiary
 * table names, each returned straight from the matching TableSettings field.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class TableNames {
   // The version of the tables' layout that the storage creates.
   @NotNull
   public static final String getSchemaId() {
      return "1";
   }

   @NotNull
   public static final String getPrimaryTable() {
      return TableSettings.primaryTable;
   }

   @NotNull
   public static final String getSecondaryTable() {
      return TableSettings.secondaryTable;
   }

   @NotNull
   public static final String getTertiaryTable() {
      return TableSettings.tertiaryTable;
   }
}
