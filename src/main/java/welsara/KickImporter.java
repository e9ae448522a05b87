/*
 * Copies rows from a source connection into the plugin database through Importer's record helpers.
 * importFromDatabase first runs the query in strings[1] and adds one record per row. A failing row
 * is logged and passed to the error handler, so later rows still load. When importIpBans is set,
 * it then runs strings[10] and adds a second set of records whose first player value is null. Any
 * exception that escapes is rethrown unchecked.
 */
package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.jetbrains.annotations.NotNull;

public final class KickImporter extends Importer {
   /**
    * Holds column names, queries and messages. The static block fills it at class initialization,
    * so the constructor can already read strings[0].
    */
   private static String[] strings;

   static {
      initStrings();
   }

   private static void initStrings() {
      strings = new String[]{StringDecoder.decode("", -1403407359), StringDecoder.decode("", -478594054),
              StringDecoder.decode("", -2118558053), StringDecoder.decode("", -1915064297),
              StringDecoder.decode("", 740251097), StringDecoder.decode("", -1933540220),
              StringDecoder.decode("", -942374946), StringDecoder.decode("", 1375353138),
              StringDecoder.decode("", -854890559), StringDecoder.decode("", -611345798),
              StringDecoder.decode("", 865607328), StringDecoder.decode("", 631261920),
              StringDecoder.decode("", -917940871), StringDecoder.decode("", 2031482871),
              StringDecoder.decode("", 641973673), StringDecoder.decode("", 1485990249)};
   }

   @Override
   public void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection conn, boolean importIpBans) {
      try {
         try (PreparedStatement statement = conn.prepareStatement(strings[1])) {
            // execute() returns false when the statement produced an update count instead of a
            // result set, and then no rows are read.
            if (statement.execute()) {
               try (ResultSet result = statement.getResultSet()) {
                  while (result.next()) {
                     try {
                        Importer.addRecord$default(this, db, getCounter(), result.getString(strings[2]), result.getString(strings[3]),
                                result.getLong(strings[4]), result.getLong(strings[5]), result.getString(strings[6]), null, 128, null);
                     } catch (Exception e) {
                        // The warning is built from strings[7], the failing row's strings[8]
                        // column and strings[9], so the log names the skipped row.
                        getLogger().warning(strings[7] + result.getString(strings[8]) + strings[9]);
                        getErrorHandler().handle(e);
                     }
                  }
               }
            }
         }

         if (importIpBans) {
            try (PreparedStatement statement = conn.prepareStatement(strings[10])) {
               if (statement.execute()) {
                  try (ResultSet result = statement.getResultSet()) {
                     while (result.next()) {
                        // Unlike the first loop, a failure here is not caught per row, so it ends
                        // the whole import through the outer catch.
                        addRecord(db, getCounter(), null, result.getString(strings[11]), result.getLong(strings[12]), result.getLong(strings[13]),
                                result.getString(strings[14]), result.getString(strings[15]));
                     }
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public KickImporter(@NotNull LitePlugin plugin) {
      super(plugin, strings[0]);
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
