package welsara;

import org.jetbrains.annotations.NotNull;

// Kicks a player on the server's main thread.
final class KickScheduler {
   static final KickScheduler INSTANCE = new KickScheduler();

   private KickScheduler() {
   }

   void kick(@NotNull Sender target, @NotNull String message) {
      Services.INSTANCE.getPlugin().runSync(() -> target.kick(message));
   }
}
