package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A step that chat messages could pass through before they are sent; no caller says what it would change, so it
// is off and leaves the components as they are.
final class ComponentTransformer extends PluginModule {
   ComponentTransformer(@NotNull LitePlugin plugin) {
      super(plugin);
   }

   public boolean isEnabled() {
      return false;
   }

   public void apply(@Nullable JsonList components) {
   }
}
