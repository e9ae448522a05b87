/*
 * A Runnable that, when run, checks its Sender is non-null and sends it the text of the
 * PendingMessage's content.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

public final class MessageTask implements Runnable {
   @NotNull
   protected final Sender handler;
   @NotNull
   protected final PendingMessage message;

   public final void run() {
      Checks.checkNotNull(this.handler);
      // content is converted to text when the task runs, not when it is constructed.
      this.handler.sendMessage(this.message.content.toString());
   }

   public MessageTask(@NotNull Sender handler, @NotNull PendingMessage message) {
      super();
      this.handler = handler;
      this.message = message;
   }
}
