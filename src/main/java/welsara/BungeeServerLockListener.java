/*
 * Enforces the active server lock when a player connects through the proxy. At lowest priority it
 * reads the lock held by PunishmentNotifier, lets players with the bypass permission through, and
 * otherwise denies or redirects the connection. A lock with a blank server name, or one naming
 * this storage's endpoint, denies the connect. A lock naming the target server sends players with
 * no current server to another priority server and denies players who already have one.
 */
package welsara;

import java.util.Iterator;

import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

import org.jetbrains.annotations.NotNull;

public final class BungeeServerLockListener implements BungeeEventListener {
   public BungeeServerLockListener(@NotNull LitePlugin plugin) {
      super();
      this.plugin = plugin;
      this.configService = (PunishmentNotifier)this.plugin.getComponent(PunishmentNotifier.class);
   }

   @EventHandler(
      priority = EventPriority.LOWEST
   )
   public final void onServerConnect(@NotNull ServerConnectEvent event) {
      // Events that another listener has already cancelled are left alone.
      if (!event.isCancelled()) {
         Sender sender = this.plugin.getSender(event.getPlayer());
         final ServerLock config = this.configService.activeLock;
         if (config != null) {
            if (!sender.hasPermission(strings[0])) {
               String targetServer = event.getTarget().getName();
               CharSequence displayName = config.getMessage();
               // The lock message fills the first placeholder, with a fixed text used when it is
               // null; the target server name fills the second.
               String message = StringSearch.format(Messages.restrictedServer, strings[1], displayName == null ? strings[2] : displayName, strings[3], targetServer);
               // Nothing returns after this denial, so the target-server check that follows still
               // runs for the same event.
               if (StringSearch.isBlank(config.getServerName()) || StringSearch.textEquals(config.getServerName(), config.getStorage().getEndpointName(), true)) {
                  ServerLock.deny(config, event, message, false, 4, (Object)null);
               }

               if (StringSearch.textEquals(config.getServerName(), targetServer, true)) {
                  // With no current server, the event is retargeted to another server when one
                  // exists instead of being denied outright.
                  if (sender.getServerName() == null) {
                     // First server in the listener's priority list other than the restricted one
                     Iterable serverPriority = event.getPlayer().getPendingConnection().getListener().getServerPriority();
                     Iterator iterator = serverPriority.iterator();
                     Object found;

                     // Names are matched without case, so with priority [Lobby, hub] and a lock on
                     // lobby, found becomes hub; if every entry matches the locked server, found
                     // is null.
                     while(true) {
                        if (iterator.hasNext()) {
                           Object element = iterator.next();
                           String serverName = (String)element;
                           if (StringSearch.textEquals(config.getServerName(), serverName, true)) {
                              continue;
                           }

                           found = element;
                           break;
                        }

                        found = null;
                        break;
                     }

                     String nextServer = (String)found;
                     if (nextServer == null) {
                        ServerLock.deny(config, event, message, false, 4, (Object)null);
                     } else {
                        event.setTarget(ProxyAccess.getProxy(config.getOwner()).getServerInfo(nextServer));
                        AbstractCommand.utils.sendMessage(sender, (CharSequence)message);
                     }
                  } else {
                     // Here deny gets no message text; the formatted text reaches the player as a
                     // chat message instead.
                     ServerLock.deny(config, event, (String)null, false, 2, (Object)null);
                     AbstractCommand.utils.sendMessage(sender, (CharSequence)message);
                  }
               }

            }
         }
      }
   }

   private final LitePlugin plugin;
   /**
    * Resolved once at construction, while activeLock is read on each event, so a changed lock
    * applies to the next connect.
    */
   private final PunishmentNotifier configService;
   private static String[] strings;

   static {
      initStrings();
   }

   private static final void initStrings() {
      strings = new String[]{StringCipher.decode("", -333022374), StringCipher.decode("", 2134993011), StringCipher.decode("", 1267531029), StringCipher.decode("", 222022668)};
   }
}
