/*
 * Static holder of a process-wide enabled flag, starting true, plus a helper that reaches the
 * BungeeCord ProxyServer through ProxyBridge.
 */
package welsara;

import net.md_5.bungee.api.ProxyServer;

import org.jetbrains.annotations.NotNull;

final class ProxyAccess {
   private static boolean enabled = true;

   public static final boolean isEnabled() {
      return enabled;
   }

   public static final ProxyServer getProxy(@NotNull LitePlugin plugin) {
      return ProxyBridge.INSTANCE.asBungeePlugin(plugin).getProxy();
   }

   public static final void setEnabled(boolean enabled) {
      ProxyAccess.enabled = enabled;
   }
}
