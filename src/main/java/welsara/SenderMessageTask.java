package welsara;

import org.jetbrains.annotations.NotNull;

// Proxies: shows the refused player the punishment message (a player already on a server stays connected).
final class SenderMessageTask implements Function {
   @NotNull
   private final Object event;
   @NotNull
   private final CharSequence message;

   SenderMessageTask(@NotNull Object event, @NotNull CharSequence message) {
      this.event = event;
      this.message = message;
   }

   @Override
   public Object apply(Object value) {
      if (Services.INSTANCE.getPlugin().getPlatform() == 2) {
         VelocityBridge.INSTANCE.sendPlayerMessage(this.event, this.message);
      } else {
         ProxyBridge.INSTANCE.sendPlayerMessage(this.event, this.message);
      }
      return UnitValue.INSTANCE;
   }
}
