package welsara;

import java.util.UUID;

// The chat prefix of a player (Bukkit, from the chat service), colours translated; "" without one.
class ChatPrefixSupplier extends LambdaBase implements NullaryFunction {
   protected final UUID uuid;

   ChatPrefixSupplier(UUID uuid) {
      super(0);
      this.uuid = uuid;
   }

   @Override
   public Object invoke() {
      String prefix = ChatBridge.INSTANCE.getPrefix(this.uuid);
      return prefix == null ? "" : Messages.format(prefix);
   }
}
