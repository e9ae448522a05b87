package welsara;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

// Starts the alt-account alert for a player who joins (or connects to a server of the proxy).
final class SessionManager extends Startable {
   @NotNull
   protected final LitePlugin injector;

   SessionManager(@NotNull LitePlugin plugin) {
      super(plugin);
      this.injector = plugin;
   }

   public final void handleJoin(@NotNull String name, @NotNull UUID uuid, String ip) {
      this.plugin.runAsync(new AltCheckTask(this.plugin, name, uuid.toString(), ip));
   }

   public final void startSession(@NotNull UUID uuid, @NotNull String name, String ip) {
      this.handleJoin(name, uuid, ip);
   }
}
