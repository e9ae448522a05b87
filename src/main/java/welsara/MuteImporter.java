/*
 * Imports mutes from a source connection into the plugin database. Player mutes come from the
 * query in strings[1], and their start and end times are converted from seconds before each record
 * is added. When importIpBans is set, rows from strings[8] become MUTE punishments with one shared
 * start time, a fixed banner name and an end of -1. Each is added only if absent and is counted
 * through getCounter and getIpBanCounter. A row whose name resolves to a UUID also runs a
 * SyncTask.
 */
package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.jetbrains.annotations.NotNull;

public final class MuteImporter extends Importer {
   private static String[] strings;

   static {
      initStrings();
   }

   @Override
   public void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection conn, boolean importIpBans) {
      try {
         try (PreparedStatement statement = conn.prepareStatement(strings[1])) {
            if (statement.execute()) {
               try (ResultSet result = statement.getResultSet()) {
                  while (result.next()) {
                     String bannedName = result.getString(strings[2]);
                     String bannerName = result.getString(strings[3]);
                     String reason = result.getString(strings[4]);
                     // Stored in seconds, converted to milliseconds
                     long dateStart = result.getLong(strings[5]) * 1000L;
                     long dateEnd = result.getLong(strings[6]) * 1000L;
                     Importer.addRecord$default(this, db, getCounter(), bannedName, reason, dateStart, dateEnd, bannerName, null, 128, null);
                  }
               }
            }
         }

         if (importIpBans) {
            // The time is read once before the loop, so every IP mute in one import gets the same
            // start time.
            long startTime = db.getCurrentTime();
            try (PreparedStatement statement = conn.prepareStatement(strings[8])) {
               if (statement.execute()) {
                  try (ResultSet result = statement.getResultSet()) {
                     while (result.next()) {
                        String name = result.getString(strings[9]);
                        String ip = result.getString(strings[10]);
                        // -1 is the same end value PunishmentImporter uses for entries that never
                        // expire.
                        long dateEnd = -1L;
                        // Every row gets this same banner name, and its UUID is looked up again
                        // from the name on each row.
                        String bannerName = strings[11];
                        String uuid = getUuidByName(name);
                        addIfAbsent(db, new Punishment(PunishmentType.MUTE, uuid, ip, strings[12], getUuidByName(bannerName), bannerName, strings[13], null, startTime, dateEnd,
                                false, true, true, 0L, 8192, null), getCounter(), getIpBanCounter());
                        // When getUuidByName returns null for a name, the mute is still added but
                        // no SyncTask runs.
                        if (uuid != null) {
                           // run() is called directly, so the task executes on the current thread
                           // before the next row is read.
                           new SyncTask(getPlugin(), name, uuid, strings[14]).run();
                        }
                     }
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public MuteImporter(@NotNull LitePlugin plugin) {
      super(plugin, strings[0]);
   }

   @Override
   protected PunishmentType getRecordType() {
      return PunishmentType.MUTE;
   }

   private static void initStrings() {
      strings = new String[]{StringDecoder.decode("", -553785657), StringDecoder.decode("", 1879794603),
              StringDecoder.decode("", -1807320890), StringDecoder.decode("", 1450200815),
              StringDecoder.decode("", -818215041), StringDecoder.decode("", 128581234),
              StringDecoder.decode("", 1216730001), StringDecoder.decode("", 406785932),
              StringDecoder.decode("", 1455111491), StringDecoder.decode("", -1880276459),
              StringDecoder.decode("", -1884334420), StringDecoder.decode("", -1585755389),
              StringDecoder.decode("", 917945973), StringDecoder.decode("", -70471603),
              StringDecoder.decode("", -458766630)};
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
