/*
 * Velocity listener that fetches four plugin services once and reacts to server connections. After
 * a player joins a server whose lower-cased name is not on the exempt list, it runs a SyncTask for
 * the player and, unless the player holds either of two stored permissions, passes the join to the
 * SessionManager. Pre-connect attempts that are still allowed go to the notifier's sender.
 */
package welsara;

import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.player.ServerConnectedEvent;
import com.velocitypowered.api.event.player.ServerPreConnectEvent;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

final class VelocityServerConnectListener implements VelocityListener {
   private final SessionManager config;
   private final BansPlugin plugin;
   private final PunishmentNotifier messages;
   private final ErrorHandler sessionManager;
   private static String[] encodedStrings;

   static {
      final String[] arrstring = new String[]{StringDecoder.decode("", -1915223477), StringDecoder.decode("", -189421601), StringDecoder.decode("", 1270447923)};
      encodedStrings = arrstring;
   }

   @NotNull
   public final PunishmentNotifier getMessages() {
      return this.messages;
   }

   /**
    * Services are looked up once here, so the listener keeps the instances registered at
    * construction.
    */
   public VelocityServerConnectListener(@NotNull LitePlugin litePlugin) {
      this.config = (SessionManager)litePlugin.getService(SessionManager.class);
      this.plugin = (BansPlugin)litePlugin.getService(BansPlugin.class);
      this.messages = (PunishmentNotifier)litePlugin.getService(PunishmentNotifier.class);
      this.sessionManager = (ErrorHandler)litePlugin.getService(ErrorHandler.class);
   }

   @NotNull
   public final BansPlugin getPlugin() {
      return this.plugin;
   }

   @NotNull
   public final SessionManager getConfig() {
      return this.config;
   }

   @Subscribe
   public final void onServerConnected(@NotNull ServerConnectedEvent event) {
      Sender player = Services.INSTANCE.getPlugin().wrap(event.getPlayer());
      List scopes = this.plugin.getSession().getExemptServerList();
      // Locale.ENGLISH keeps the lower-casing, and so the exempt-list comparison, independent of
      // the default locale.
      String server = event.getServer().getServerInfo().getName().toLowerCase(Locale.ENGLISH);
      Checks.checkNotNullExpressionValue(server, encodedStrings[0]);
      if (!scopes.contains(server)) {
         // The SyncTask runs on the event thread before the permission check, so players with
         // either permission still get it.
         new SyncTask(Services.INSTANCE.getPlugin(), player.getName(), player.getUuid(), player.getIp()).run();
         boolean hasAnyPermission = false;
         // Holding either permission is enough to skip handleJoin.
         for (String permission : new String[]{encodedStrings[1], encodedStrings[2]}) {
            if (player.hasPermission(permission)) {
               hasAnyPermission = true;
               break;
            }
         }
         if (!hasAnyPermission) {
            this.getConfig().handleJoin(player.getName(), player.getUuid(), player.getIp());
         }
      }

   }

   @NotNull
   public final ErrorHandler getSessionManager() {
      return this.sessionManager;
   }

   @Subscribe
   public final void onServerPreConnect(@NotNull ServerPreConnectEvent event) {
      // Attempts already denied by an earlier handler are left alone.
      if (!event.getResult().isAllowed()) {
         return;
      }
      this.messages.sender.handle(event);
   }
}
