package welsara;

import java.util.UUID;

// The chat suffix of a player (Bukkit, from the chat service), colours translated; "" without one.
class ChatSuffixSupplier extends LambdaBase implements NullaryFunction {
   protected final UUID uuid;

   ChatSuffixSupplier(UUID uuid) {
      super(0);
      this.uuid = uuid;
   }

   @Override
   public Object invoke() {
      String suffix = ChatBridge.INSTANCE.getSuffix(this.uuid);
      return suffix == null ? "" : Messages.format(suffix);
   }
}
