package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Loads the active mute of a player (by uuid, address and server) into the mute cache (PunishmentUpdateAction, on a database connection).
final class PunishmentRecord extends AbstractCommand {
   @NotNull
   private final String uuid;
   @Nullable
   private final String ip;
   @Nullable
   private final String server;

   PunishmentRecord(@NotNull LitePlugin plugin, @Nullable String name, @NotNull String uuid, @Nullable String ip, @Nullable String server) {
      super(plugin);
      this.uuid = uuid;
      this.ip = ip;
      this.server = server;
   }

   @Override
   public void run() {
      this.getErrorHandler().submit((Function) new PunishmentUpdateAction(this));
   }

   @NotNull
   public final String getUuid() {
      return this.uuid;
   }

   @Nullable
   public final String getIp() {
      return this.ip;
   }

   @Nullable
   public final String getServer() {
      return this.server;
   }
}
