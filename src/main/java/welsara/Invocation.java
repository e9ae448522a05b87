package welsara;

import org.jetbrains.annotations.NotNull;

// A message or command that the mute check blocked: tells the sender, and staff, on a database connection.
final class Invocation extends AbstractCommand {
   @NotNull
   private final Punishment punishment;
   @NotNull
   private final CharSequence message;
   @NotNull
   private final Sender sender;

   Invocation(@NotNull LitePlugin plugin, @NotNull Punishment punishment, @NotNull CharSequence message) {
      super(plugin);
      this.punishment = punishment;
      this.message = message;
      this.sender = (Sender) AbstractCommand.utils.local().get();
   }

   @Override
   public void run() {
      this.getErrorHandler().submit((Function) new StatusMessageAction(this));
   }

   @NotNull
   public final Punishment getPunishment() {
      return this.punishment;
   }

   @NotNull
   public final Sender getSender() {
      return this.sender;
   }

   @NotNull
   public final String getAlias() {
      return this.message.toString();
   }
}
