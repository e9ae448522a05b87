package welsara;

import com.velocitypowered.api.event.command.CommandExecuteEvent;
import com.velocitypowered.api.event.player.PlayerChatEvent;
import com.velocitypowered.api.event.player.ServerPreConnectEvent;
import com.velocitypowered.api.proxy.Player;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Velocity: the player data of a server connection, and refusing a connection, a chat message or a command.
final class VelocityBridge {
   static final VelocityBridge INSTANCE = new VelocityBridge();

   private VelocityBridge() {
   }

   @NotNull
   public final CompositeKey getLoginData(@NotNull Object event) {
      Player player = ((ServerPreConnectEvent) event).getPlayer();
      return new CompositeKey(player.getUsername(), player.getUniqueId().toString(), player.getRemoteAddress().getAddress().getHostAddress());
   }

   @NotNull
   public final String getServerName(@NotNull Object event) {
      return ((ServerPreConnectEvent) event).getOriginalServer().getServerInfo().getName();
   }

   // Refuses the connection; a player who is on no server yet is disconnected with the message.
   public final void send(@NotNull Object event, @NotNull CharSequence message, boolean disconnect) {
      ServerPreConnectEvent connect = (ServerPreConnectEvent) event;
      connect.setResult(ServerPreConnectEvent.ServerResult.denied());
      if (disconnect && connect.getPlayer().getCurrentServer().isEmpty()) {
         connect.getPlayer().disconnect(toComponent(message));
      }
   }

   public static void send(VelocityBridge bridge, Object event, CharSequence message, boolean disconnect, int mask, Object marker) {
      if ((mask & 4) != 0) {
         disconnect = true;
      }
      bridge.send(event, message, disconnect);
   }

   public final void sendPlayerMessage(@NotNull Object event, @NotNull CharSequence message) {
      ((ServerPreConnectEvent) event).getPlayer().sendMessage(toComponent(message));
   }

   // Denies a chat message or a command; a given message is shown to the player.
   public final void dispatch(@NotNull Object event, @Nullable CharSequence message, boolean notify) {
      Player player = null;
      if (event instanceof PlayerChatEvent) {
         ((PlayerChatEvent) event).setResult(PlayerChatEvent.ChatResult.denied());
         player = ((PlayerChatEvent) event).getPlayer();
      } else if (event instanceof CommandExecuteEvent) {
         ((CommandExecuteEvent) event).setResult(CommandExecuteEvent.CommandResult.denied());
         if (((CommandExecuteEvent) event).getCommandSource() instanceof Player) {
            player = (Player) ((CommandExecuteEvent) event).getCommandSource();
         }
      }
      if (notify && message != null && player != null) {
         player.sendMessage(toComponent(message));
      }
   }

   public static void dispatch(VelocityBridge bridge, Object event, CharSequence message, boolean notify, int mask, Object marker) {
      if ((mask & 2) != 0) {
         message = null;
      }
      if ((mask & 4) != 0) {
         notify = false;
      }
      bridge.dispatch(event, message, notify);
   }

   @NotNull
   private static Component toComponent(@NotNull CharSequence message) {
      return LegacyComponentSerializer.legacySection().deserialize(message.toString());
   }
}
