package welsara;

import org.jetbrains.annotations.NotNull;

final class TableNames {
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
