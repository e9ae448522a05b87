/*
 * Imports mutes from a source connection one row at a time, resolving each row's player and
 * executor through follow-up queries on the same connection. A row whose own IP column is
 * non-empty becomes an IP mute. Otherwise the row is skipped with a warning if the target database
 * already holds a punishment for its normalized UUID. Inserted rows increment getIpBanCounter or
 * getCounter by kind, and rows with both a name and a UUID trigger a SyncTask. A failed lookup or
 * row goes to the error handler, and the loop moves on.
 */
package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class PunishmentImporter extends Importer {
   private static String[] strings;

   static {
      initStrings();
   }

   @Override
   public boolean matchesTable(@NotNull String tableName) {
      // Accepts any table the base check accepts, plus tables matched against strings[1].
      return super.matchesTable(tableName) || StringSearch.matches(tableName, strings[1], true);
   }

   private static void initStrings() {
      strings = new String[]{StringDecoder.decode("", -285028869), StringDecoder.decode("", -607049391),
              StringDecoder.decode("", -1192924517), StringDecoder.decode("", -2113709756),
              StringDecoder.decode("", -1154528981), StringDecoder.decode("", 1806941588),
              StringDecoder.decode("", -1221127580), StringDecoder.decode("", -1481212034),
              StringDecoder.decode("", -767305216), StringDecoder.decode("", -1548167551),
              StringDecoder.decode("", -1735365645), StringDecoder.decode("", -1491867746),
              StringDecoder.decode("", -1198453673), StringDecoder.decode("", -1904426379),
              StringDecoder.decode("", -595981012), StringDecoder.decode("", 210200794),
              StringDecoder.decode("", 1567246135), StringDecoder.decode("", -145542629),
              StringDecoder.decode("", -1964289238)};
   }

   public PunishmentImporter(@NotNull LitePlugin plugin) {
      super(plugin, strings[0]);
   }

   @Override
   public void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection conn, boolean importIpBans) {
      try {
         try (PreparedStatement statement = conn.prepareStatement(strings[2])) {
            try (ResultSet result = statement.executeQuery()) {
               while (result.next()) {
                  try {
                     String uuidOld = result.getString(strings[3]);
                     String uuid = null;
                     String name = null;
                     String ip = result.getString(strings[4]);
                     // This is decided from the row's own IP column before the lookup below can
                     // replace ip, so an IP supplied by the lookup never turns a player mute into
                     // an IP mute.
                     boolean ipMute = ip != null && ip.length() > 0;
                     if (uuidOld != null) {
                        // The normalized form is what gets stored, but the lookup binds the raw
                        // value as read from the row.
                        uuid = UuidConverter.INSTANCE.normalize(uuidOld);
                        try (PreparedStatement lookup = conn.prepareStatement(strings[5])) {
                           lookup.setString(1, uuidOld);
                           try (ResultSet lookupResult = lookup.executeQuery()) {
                              if (lookupResult.next()) {
                                 name = lookupResult.getString(strings[6]);
                                 // When the lookup finds a row, its IP replaces the row's IP, even
                                 // when that value is null.
                                 ip = lookupResult.getString(strings[7]);
                              }
                           }
                        } catch (Exception e) {
                           getErrorHandler().handle(e);
                        }
                     }

                     // This falls back to a name lookup by UUID. UUID.fromString throws on a
                     // malformed value, and the per-row catch then skips the row.
                     if (name == null && uuid != null) {
                        name = getNameByUuid(UUID.fromString(uuid));
                     }

                     String executorId = result.getString(strings[8]);
                     String executorUuid = null;
                     // The executor id is passed to Punishment as it is, next to the resolved
                     // UUID. That UUID stays null when no row matches or the lookup fails.
                     if (executorId != null) {
                        try (PreparedStatement lookup = conn.prepareStatement(strings[9])) {
                           lookup.setString(1, executorId);
                           try (ResultSet lookupResult = lookup.executeQuery()) {
                              if (lookupResult.next()) {
                                 executorUuid = UuidConverter.INSTANCE.normalize(lookupResult.getString(strings[10]));
                              }
                           }
                        } catch (Exception e) {
                           getErrorHandler().handle(e);
                        }
                     }

                     String reasonColumn = result.getString(strings[11]);
                     // A null reason column becomes the fixed text strings[12].
                     String reason = reasonColumn == null ? strings[12] : reasonColumn;
                     // Start and end are read through the config's timestamp reader, while the raw
                     // column strings[15] is checked separately below.
                     long dateStart = getConfig().getTimestamp(result, strings[13]).getTime();
                     long dateEnd = getConfig().getTimestamp(result, strings[14]).getTime();
                     // Entries without an end timestamp never expire
                     if (result.getTimestamp(strings[15]) == null) {
                        dateEnd = -1L;
                     }

                     // Only player mutes are checked for duplicates, so IP mutes are always
                     // inserted. A null uuid is passed to the lookup as it is.
                     if (!ipMute && DatabaseConnection.findPunishment$default(db, uuid, null, null, null, false, false, 62, null) != null) {
                        getLogger().warning(strings[17] + uuid);
                     } else {
                        db.insert(new Punishment(PunishmentType.MUTE, uuid, ip, reason, executorUuid, executorId, strings[16], null, dateStart, dateEnd, false, ipMute, true, 0L, 8192, null));
                        if (ipMute) {
                           getIpBanCounter().incrementAndGet();
                        } else {
                           getCounter().incrementAndGet();
                        }
                     }

                     if (name != null && uuid != null) {
                        new SyncTask(getPlugin(), name, uuid, strings[18]).run();
                     }
                  } catch (Exception e) {
                     getErrorHandler().handle(e);
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
