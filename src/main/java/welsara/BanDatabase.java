/*
 * Answers ban, mute and IP lookups for the Database API. Each lookup checks the plugin state,
 * opens a DatabaseConnection from the context's ErrorHandler service, runs one query and closes
 * the connection in a finally block. prepareStatement is the exception: it hands its connection to
 * the returned statement wrapper. The two-argument ban and mute checks forward to the
 * three-argument forms with a fixed server string from the message table. preparedCount tallies
 * statements prepared through this instance.
 */
package welsara;

import java.io.Closeable;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import welsara.api.Database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BanDatabase extends Database {
   /**
    * Plugin context that supplies the ErrorHandler and BansPlugin services and the state that
    * checkEnabled reads.
    */
   private final LitePlugin context;
   /**
    * Incremented once per prepareStatement call that gets past the closed-connection check. The
    * increment runs before prepare, so the count also includes calls whose prepare then throws.
    */
   private int preparedCount;
   /**
    * Strings filled by the static initializer; the methods below read indices 0 to 9.
    */
   private static String[] messages;

   @Override
   public Collection getUsersByIP(@Nullable String ip) {
      this.checkEnabled();
      if (ip != null) {
         if (UuidParser.hasLegacySeparator(ip) && !UuidParser.isUuid(ip)) {
            DatabaseConnection connection = ((ErrorHandler)this.context.getService(ErrorHandler.class)).openConnection();
            // Holds whatever the try body throws so the finally block can pass it to
            // Closer.closeFinally along with the connection; it stays null on success.
            Throwable error = null;

            Collection result;
            try {
               List records = DatabaseConnection.findByIp$default(connection, ip, 0, 2, null);
               if (records.isEmpty()) {
                  result = ArrayUtils.empty();
                  return result;
               }

               // Keep only records whose stored id is a valid UUID.
               Collection matching = new ArrayList();
               for (Object record : records) {
                  if (UuidParser.isUuid(((DatabaseRecord)record).getUuid())) {
                     matching.add(record);
                  }
               }

               Collection uuids = new ArrayList(ArrayUtils.sizeOrDefault(matching, 10));
               for (Object record : matching) {
                  // The filter above guarantees that UUID.fromString never receives a malformed id
                  // here.
                  uuids.add(UUID.fromString(((DatabaseRecord)record).getUuid()));
               }

               result = ArrayUtils.toSet(uuids);
            } catch (Throwable e) {
               error = e;
               throw e;
            } finally {
               Closer.closeFinally((Closeable)connection, error);
            }

            return result;
         }
      }

      throw new IllegalArgumentException(Checks.concat(messages[8], ip));
   }

   public final int getPreparedCount() {
      return this.preparedCount;
   }

   /**
    * Throws IllegalStateException only when the context state is 0 and the Bukkit bridge reports
    * active; any other state, or an inactive bridge, lets the caller continue.
    */
   private final void checkEnabled() {
      if (this.context.getState() == 0 && BukkitBridge.INSTANCE.isActive()) {
         throw new IllegalStateException(messages[9]);
      }
   }

   @Override
   public boolean isPlayerMuted(@Nullable UUID uuid, @Nullable String name) {
      return this.isPlayerMuted(uuid, name, messages[3]);
   }

   private static final void initMessages() {
      messages = new String[]{StringDecoder.decode("", 1697812781), StringDecoder.decode("", 1943134780), StringDecoder.decode("", -448070569), StringDecoder.decode("", -1063337178), StringDecoder.decode("", 702258588), StringDecoder.decode("", -1642012677), StringDecoder.decode("", -1245228402), StringDecoder.decode("", 1934032758), StringDecoder.decode("", -288324645), StringDecoder.decode("", -856161395)};
   }

   static {
      initMessages();
   }

   @Override
   public boolean isPlayerMuted(@Nullable UUID uuid, @Nullable String name, @Nullable String server) {
      this.checkEnabled();
      // With neither id nor name there is nothing to match, so the method answers false without
      // opening a connection.
      if (uuid == null && name == null) {
         return false;
      } else {
         ErrorHandler handler = (ErrorHandler)this.context.getService(ErrorHandler.class);
         // A server equal to messages[1] is replaced by the handler's own endpoint name before the
         // lookup.
         if (Checks.areEqual(server, messages[1])) {
            server = handler.getEndpointName();
         }

         DatabaseConnection connection = handler.openConnection();
         Throwable error = null;

         boolean result;
         try {
            // Objects.toString turns a null uuid into the text "null", so a name-only lookup still
            // passes a string. A non-null result means an active mute record exists.
            result = DatabaseConnection.findActive$default(connection, Objects.toString(uuid), name, PunishmentType.MUTE, server, false, false, 48, null) != null;
         } catch (Throwable e) {
            error = e;
            throw e;
         } finally {
            Closer.closeFinally((Closeable)connection, error);
         }

         return result;
      }
   }

   @Override
   public boolean isPlayerBanned(@Nullable UUID uuid, @Nullable String name) {
      return this.isPlayerBanned(uuid, name, messages[2]);
   }

   @Override
   public boolean isPlayerBanned(@Nullable UUID uuid, @Nullable String name, @Nullable String server) {
      this.checkEnabled();
      if (uuid == null && name == null) {
         return false;
      } else {
         ErrorHandler handler = (ErrorHandler)this.context.getService(ErrorHandler.class);
         // Same substitution as the mute check, but keyed on messages[0].
         if (Checks.areEqual(server, messages[0])) {
            server = handler.getEndpointName();
         }

         DatabaseConnection connection = handler.openConnection();
         Throwable error = null;

         boolean result;
         try {
            // A non-null result means an active ban record exists for the uuid text or the name.
            result = DatabaseConnection.findActive$default(connection, Objects.toString(uuid), name, PunishmentType.BAN, server, false, false, 48, null) != null;
         } catch (Throwable e) {
            error = e;
            throw e;
         } finally {
            Closer.closeFinally((Closeable)connection, error);
         }

         return result;
      }
   }

   @Override
   public PreparedStatement prepareStatement(@NotNull String sql) {
      String query = sql;
      this.checkEnabled();
      BansPlugin plugin = (BansPlugin)this.context.getService(BansPlugin.class);
      DatabaseConnection connection = ((ErrorHandler)this.context.getService(ErrorHandler.class)).openConnection();
      // The closed check runs before any placeholder work, so a dead connection fails at once with
      // IllegalStateException.
      if (connection.isClosed()) {
         throw new IllegalStateException(messages[4]);
      }

      // Expand {...} placeholders before preparing the statement.
      if (StringSearch.contains$default((CharSequence)query, '{', false, 2, null)) {
         // Runs only when the query contains a brace; messages[5] is replaced by the session's
         // table prefix.
         query = StringSearch.replace$default(query, messages[5], plugin.getSession().getTablePrefix(), false, 4, null);
         DataType[] types = DataType.all();
         int index = 0;
         int count = types.length;

         // For each DataType constant, its name is lowercased with Locale.ENGLISH (so the default
         // locale cannot alter letters) and wrapped in braces. That placeholder is replaced by the
         // constant's toString(); for example, a constant named AB turns {ab} into AB.toString().
         while(index < count) {
            DataType type = types[index];
            ++index;
            String current = query;
            StringBuilder placeholder = (new StringBuilder()).append('{');
            String lowerName = type.name().toLowerCase(Locale.ENGLISH);
            query = StringSearch.replace$default(current, placeholder.append(lowerName).append('}').toString(), type.toString(), false, 4, null);
         }
      }

      this.preparedCount++;
      // The connection is not closed here; it is passed to ConnectionStatement.wrap together with
      // the prepared statement.
      return ConnectionStatement.wrap(connection.prepare(query).getStatement(), connection);
   }

   public BanDatabase(@NotNull LitePlugin context) {
      this.context = context;
   }
}
