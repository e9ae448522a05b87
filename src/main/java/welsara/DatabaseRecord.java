package welsara;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

// A row of the history table: a name and address that a player (UUID) was seen with.
final class DatabaseRecord {
   @Nullable
   private final String name;
   @Nullable
   private final String uuid;
   @Nullable
   private final String ip;
   @Nullable
   private final Date date;

   DatabaseRecord(@Nullable String name, @Nullable String uuid, @Nullable String ip, @Nullable Date date) {
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
      this.date = date;
   }

   @Nullable
   public String getName() {
      return this.name;
   }

   @Nullable
   public String getDisplayName() {
      return this.name;
   }

   @Nullable
   public String getUuid() {
      return this.uuid;
   }

   @Nullable
   public String getIp() {
      return this.ip;
   }

   @Nullable
   public Date getDate() {
      return this.date;
   }

   // The history keeps no server.
   @Nullable
   public String getServer() {
      return null;
   }
}
