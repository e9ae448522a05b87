package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The hook through which a staff broadcast would leave this server. The files hold no transport for it: the
// copies for other servers go through the sync tasks that the callers submit themselves.
final class CrossServer {
   static final CrossServer INSTANCE = new CrossServer();

   private CrossServer() {
   }

   void broadcast(@NotNull LitePlugin plugin, @NotNull String message, @Nullable String permission) {
   }
}
