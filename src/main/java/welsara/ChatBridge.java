package welsara;

import java.lang.reflect.Method;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Bukkit: chat and permission services that other plugins register, reached by reflection as they may be absent.
final class ChatBridge {
   static final ChatBridge INSTANCE = new ChatBridge();
   @Nullable
   private volatile Object chat;

   private ChatBridge() {
   }

   // The provider registered for the service class of that name, or null.
   @Nullable
   Object lookupService(@NotNull String className) {
      try {
         Class<?> service = Class.forName(className);
         Object manager = Class.forName("org.bukkit.Bukkit").getMethod("getServicesManager").invoke(null);
         Object registration = manager.getClass().getMethod("getRegistration", Class.class).invoke(manager, service);
         Object provider = registration == null ? null : registration.getClass().getMethod("getProvider").invoke(registration);
         if (provider != null && find(provider, "getPlayerPrefix") != null) {
            this.chat = provider;
         }
         return provider;
      } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
         return null;
      }
   }

   @Nullable
   String getPrefix(@NotNull UUID id) {
      return (String) this.call(this.chat, "getPlayerPrefix", null, id);
   }

   @Nullable
   String getSuffix(@NotNull UUID id) {
      return (String) this.call(this.chat, "getPlayerSuffix", null, id);
   }

   // Whether the permission service puts the offline player in one of the configured exempt groups.
   boolean hasOfflinePermission(@NotNull LitePlugin plugin, @NotNull String uuid, @NotNull UUID id, @NotNull String typeKey, @NotNull Object permissions, @NotNull BansPlugin core) {
      for (String group : core.getSession().getExemptGroups()) {
         if (Boolean.TRUE.equals(this.call(permissions, "playerInGroup", group, id))) {
            return true;
         }
      }
      return false;
   }

   // Calls service.name(String world, OfflinePlayer player[, String argument]).
   @Nullable
   private Object call(@Nullable Object service, @NotNull String name, @Nullable String argument, @NotNull UUID id) {
      if (service == null) {
         return null;
      }
      try {
         Object player = Class.forName("org.bukkit.Bukkit").getMethod("getOfflinePlayer", UUID.class).invoke(null, id);
         Method method = find(service, name);
         if (method == null) {
            return null;
         }
         return argument == null ? method.invoke(service, null, player) : method.invoke(service, null, player, argument);
      } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
         return null;
      }
   }

   @Nullable
   private static Method find(@NotNull Object service, @NotNull String name) {
      for (Method method : service.getClass().getMethods()) {
         if (method.getName().equals(name) && method.getParameterCount() >= 2 && method.getParameterTypes()[0] == String.class
                 && !method.getParameterTypes()[1].isPrimitive() && method.getParameterTypes()[1] != String.class) {
            return method;
         }
      }
      return null;
   }
}
