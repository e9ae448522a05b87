/*
 * Wraps a BungeeCord CommandSender, either a player or the console, behind the Sender interface,
 * and holds it only through a weak reference. Each action first fetches the live sender and does
 * nothing, or returns a fallback, once it has been collected. The name and the player flag are
 * fixed when the object is built. The IP address and the UUID are looked up on first use and kept
 * after a successful lookup. Player-only calls cast the sender to ProxiedPlayer, guarded by the
 * isPlayer flag.
 */
package welsara;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

import lombok.NonNull;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.chat.ComponentSerializer;

import org.jetbrains.annotations.Nullable;

@Platform(
   id = 1
)
final class BungeeSender implements Sender {
   private final BungeePlugin plugin;
   /**
    * Weak, so this wrapper does not keep a disconnected sender alive; after it is cleared, the
    * methods fall back to the stored name or skip the action.
    */
   private final WeakReference senderRef;
   /**
    * Starts at the DEFAULT_UUID sentinel and is replaced only by getUuid once a player's id has
    * been read.
    */
   private UUID uuid = DEFAULT_UUID;
   @Nullable
   private String cachedName = null;
   /**
    * Stays null for the console or a cleared sender, so getIp tries again on every call until a
    * value is found.
    */
   @Nullable
   private String address;
   /**
    * Read in the constructor while the sender is still strongly reachable, so it survives
    * collection of the sender.
    */
   private final String name;
   private final boolean isPlayer;
   private static String[] strings;

   static {
      initStrings();
   }

   /**
    * Runs once from the static initializer; getIdString compares against strings[0].
    */
   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("",
            -881201986),
            StringDecoder.decode("",
            301512197)};
   }

   @Override
   public boolean isPlayer() {
      return this.isPlayer;
   }

   @Override
   public boolean isConsole() {
      return !this.isPlayer;
   }

   /**
    * Returns null for non-players and when either the socket address or its InetAddress is
    * missing.
    */
   private final String resolveIp(CommandSender sender) {
      if (sender instanceof ProxiedPlayer) {
         InetSocketAddress socketAddress = ((ProxiedPlayer)sender).getAddress();
         if (socketAddress != null) {
            InetAddress inetAddress = socketAddress.getAddress();
            if (inetAddress != null) {
               return inetAddress.getHostAddress();
            }
         }
      }

      return null;
   }

   @Override
   @Nullable
   public String getIp() {
      if (this.address == null) {
         CommandSender sender = (CommandSender)this.senderRef.get();
         if (sender != null) {
            // The result may still be null, which leaves the cache empty for the next call.
            this.address = this.resolveIp(sender);
         }
      }

      return this.address;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public String getDisplayName() {
      CommandSender sender = (CommandSender)this.senderRef.get();
      if (sender != null) {
         // The console has no separate display name, so its plain name is used.
         return this.isPlayer() ? ((ProxiedPlayer)sender).getDisplayName() : this.getName();
      } else {
         return this.name;
      }
   }

   @Override
   public boolean isOnline() {
      if (this.isPlayer) {
         CommandSender sender = (CommandSender)this.senderRef.get();
         if (sender != null) {
            return ((ProxiedPlayer)sender).isConnected();
         }
      }

      // Reached for the console or for a cleared player reference; for example, a collected player
      // gives false and a live console gives true.
      return this.senderRef.get() != null;
   }

   @Override
   @Nullable
   public String getServerName() {
      CommandSender sender = (CommandSender)this.senderRef.get();
      if (sender == null) {
         return null;
      }
      // The console never has a backend server, and a player not yet on a backend server also
      // gives null.
      if (this.isPlayer()) {
         Server server = ((ProxiedPlayer)sender).getServer();
         if (server == null) {
            return null;
         }
         return server.getInfo().getName();
      }
      return null;
   }

   @Override
   public Object getSender() {
      return this.senderRef.get();
   }

   @Override
   public void sendMessage(String message) {
      CommandSender sender = (CommandSender)this.senderRef.get();
      if (sender != null) {
         // The text is parsed with legacy formatting codes before it is sent.
         sender.sendMessage(TextComponent.fromLegacyText(message));
      }

   }

   @Override
   public void sendJsonMessage(String json) {
      CommandSender sender = (CommandSender)this.senderRef.get();
      if (sender != null) {
         sender.sendMessage(ComponentSerializer.parse(json));
      }
   }

   @Override
   public void dispatchCommand(String commandLine) {
      CommandSender sender = (CommandSender)this.senderRef.get();
      if (sender != null) {
         // Runs the command line through the proxy's plugin manager as this sender.
         this.plugin.getProxy().getPluginManager().dispatchCommand(sender, commandLine);
      }
   }

   @Override
   public void sendPluginData(String tag, byte[] data) {
      CommandSender sender = (CommandSender)this.senderRef.get();
      if (sender != null) {
         // Plugin channel data goes only to players; for the console the call is ignored.
         if (this.isPlayer()) {
            ((ProxiedPlayer)sender).sendData(tag, data);
         }
      }

   }

   @Override
   public void kick(@NonNull String message) {
      CommandSender sender = (CommandSender)this.senderRef.get();
      if (sender != null) {
         if (this.isPlayer()) {
            ((ProxiedPlayer)sender).disconnect(TextComponent.fromLegacyText(message));
         }
      }

   }

   @Override
   public boolean hasPermission(@Nullable String permission) {
      // A null permission counts as granted, while a collected sender is denied any named
      // permission.
      if (permission == null) {
         return true;
      }
      CommandSender sender = (CommandSender)this.senderRef.get();
      return sender != null && sender.hasPermission(permission);
   }

   @Override
   public @NonNull UUID getUuid() {
      UUID current = this.uuid;
      // Only players are looked up; the console keeps DEFAULT_UUID. The first non-null player id
      // is stored and returned from then on.
      if (current.equals(DEFAULT_UUID) && this.isPlayer) {
         CommandSender sender = (CommandSender)this.senderRef.get();
         if (sender != null) {
            UUID id = ((ProxiedPlayer)sender).getUniqueId();
            if (id != null) {
               this.uuid = id;
               return id;
            }
         }
      }

      return current;
   }

   @Override
   public String getIdString() {
      String cached = this.cachedName;
      // The stored string is reused unless it is null or equal to strings[0]; otherwise it is
      // rebuilt from getUuid and stored again.
      if (cached != null && !cached.equals(strings[0])) {
         return cached;
      }
      String id = this.getUuid().toString();
      this.cachedName = id;
      return id;
   }

   /**
    * The sender must be non-null, because its name is read here.
    */
   public BungeeSender(BungeePlugin plugin, CommandSender sender) {
      this.plugin = plugin;
      this.senderRef = new WeakReference<>(sender);
      this.isPlayer = sender instanceof ProxiedPlayer;
      this.name = sender.getName();
   }
}
