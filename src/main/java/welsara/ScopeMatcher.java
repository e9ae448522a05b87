package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Whether a punishment's server scope covers a server: an empty scope covers every server.
final class ScopeMatcher {
   private ScopeMatcher() {
   }

   static boolean matches(@NotNull String scope, @Nullable String server) {
      return scope.isEmpty() || scope.equalsIgnoreCase(server);
   }
}
