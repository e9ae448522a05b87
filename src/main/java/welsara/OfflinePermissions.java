package welsara;

import org.jetbrains.annotations.NotNull;

// Groups and permissions of a BungeeCord player who may be offline, from the proxy's configuration.
final class OfflinePermissions {
   static final OfflinePermissions INSTANCE = new OfflinePermissions();

   private OfflinePermissions() {
   }

   boolean inGroup(@NotNull String name, @NotNull String uuid, @NotNull String group) {
      return ProxyBridge.INSTANCE.inAnyGroup(name, uuid, group);
   }

   boolean has(@NotNull String name, @NotNull String uuid, @NotNull String permission) {
      return ProxyBridge.INSTANCE.hasPermissionInGroups(name, uuid, permission);
   }
}
