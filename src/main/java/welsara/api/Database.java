package welsara.api;

import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The punishment database as other plugins use it: Database.get() while the plugin runs. A server name
 * picks the punishments that apply there; the overloads without one use this server.
 */
public abstract class Database {
   @Nullable
   private static volatile Database instance;

   protected Database() {
   }

   // The running plugin's database, null while it is not running.
   @Nullable
   public static Database get() {
      return instance;
   }

   public static void setInstance(@Nullable Database database) {
      instance = database;
   }

   public abstract boolean isPlayerBanned(@Nullable UUID uuid, @Nullable String ip);

   public abstract boolean isPlayerBanned(@Nullable UUID uuid, @Nullable String ip, @Nullable String server);

   public abstract boolean isPlayerMuted(@Nullable UUID uuid, @Nullable String ip);

   public abstract boolean isPlayerMuted(@Nullable UUID uuid, @Nullable String ip, @Nullable String server);

   // The UUIDs of the players seen on the address.
   public abstract Collection getUsersByIP(@Nullable String ip);

   // A statement on the database; "{prefix}" and "{bans}", "{mutes}", ... name the tables. Closing it frees the connection.
   public abstract PreparedStatement prepareStatement(@NotNull String sql);
}
