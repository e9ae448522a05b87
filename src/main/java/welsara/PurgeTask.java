/*
 * Re-imports every DataType from a source connection into the plugin database and records how many
 * rows that added. sendHistory then reports that count through the import status message.
 */
package welsara;

import java.sql.Connection;

import org.jetbrains.annotations.NotNull;

public final class PurgeTask extends Importer {
   private static String[] strings;

   static {
      initStrings();
   }

   private static void initStrings() {
      strings = new String[]{StringDecoder.decode("", -2136119583), StringDecoder.decode("", 103925527)};
   }

   public PurgeTask(@NotNull LitePlugin plugin) {
      super(plugin, strings[0]);
   }

   @Override
   public void sendHistory(@NotNull Sender sender) {
      CharSequence message = (CharSequence) Messages.importStatus.format(strings[1], Long.valueOf(getCounter().get()));
      AbstractCommand.utils.send(sender, message);
   }

   @Override
   public void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection conn, boolean importIpBans) {
      long before = db.getRowCount();
      for (DataType type : DataType.all()) {
         DatabaseConnection.importType$default(db, conn, type, false, 4, null);
      }
      long after = db.getRowCount();
      // The counter holds the net row change: for example, 120 rows before and 300 after give 180.
      // It is set rather than added to, so each run replaces the last count.
      getCounter().set(after - before);
   }
}
