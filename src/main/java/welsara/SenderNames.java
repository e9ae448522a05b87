package welsara;

import org.jetbrains.annotations.NotNull;

// The name under which a sender appears in messages.
final class SenderNames {
   private SenderNames() {
   }

   @NotNull
   static String nameOf(@NotNull Sender sender) {
      return sender.getName();
   }
}
