package welsara;

import org.jetbrains.annotations.NotNull;

// The plugin's settings object, under the name that the mute cache uses (as PluginAccessors.getSession).
final class PrefixResolver {
   private PrefixResolver() {
   }

   static Object resolve(@NotNull BansPlugin plugin) {
      return PluginAccessors.getSession(plugin);
   }
}
