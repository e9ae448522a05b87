/*
 * Passes proxy chat from players to the message handler of the ToggleState component, together
 * with the sender wrapper that the plugin builds for that player. Events that are already
 * cancelled, and senders that are not players, are skipped. The component is fetched once in the
 * constructor, so it must already be registered when the listener is created.
 */
package welsara;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.event.EventHandler;

import org.jetbrains.annotations.NotNull;

public final class BungeeChatListener implements BungeeEventListener {
   private final LitePlugin plugin;
   private final ToggleState chatService;
   private static String[] strings;

   private static final void initStrings() {
      String s1 = StringDecoder.decode("", 953019772);
      strings = new String[]{s1};
   }

   /**
    * In BungeeCord lower priority values run first, so -68 runs before handlers registered at the
    * standard lowest level of -64.
    */
   @EventHandler(
      priority = -68
   )
   public final void onChat(@NotNull ChatEvent e) {
      if (!e.isCancelled()) {
         Connection sender = e.getSender();
         ProxiedPlayer player = sender instanceof ProxiedPlayer ? (ProxiedPlayer)sender : null;
         if (player != null) {
            String message = e.getMessage();
            CommandMessenger handler = this.chatService.getHandler();
            // The message is checked for null before any handler code sees it.
            Checks.checkNotNullExpressionValue(message, strings[0]);
            handler.processMessage(e, message, this.plugin.getSender(player));
         }
      }

   }

   public BungeeChatListener(@NotNull LitePlugin plugin) {
      this.plugin = plugin;
      this.chatService = (ToggleState)this.plugin.getComponent(ToggleState.class);
   }

   static {
      initStrings();
   }
}
