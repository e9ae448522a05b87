package welsara;

import org.jetbrains.annotations.NotNull;

// A message waiting to be sent.
final class PendingMessage {
   @NotNull
   final CharSequence content;

   PendingMessage(@NotNull CharSequence content) {
      this.content = content;
   }
}
