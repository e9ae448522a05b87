package welsara;

import org.jetbrains.annotations.NotNull;

// Sends a message to a sender, as JSON when the message holds a JSON part.
final class Chat {
   private static final ChatMessageParser PARSER = ConstantHolder.instance;

   private Chat() {
   }

   static void send(@NotNull Sender target, @NotNull CharSequence text) {
      String message = text.toString();
      String result = PARSER.processMessage(target, message);
      if (result == null) {
         return;
      }
      if (result.equals(message)) {
         target.sendMessage(message);
      } else {
         target.sendJsonMessage(result);
      }
   }
}
