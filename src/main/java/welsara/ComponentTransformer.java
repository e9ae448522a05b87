package welsara;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Makes the web addresses in chat components clickable (setting clickable-links).
final class ComponentTransformer extends PluginModule {
   private static final Pattern URL = Pattern.compile("https?://\\S+");

   ComponentTransformer(@NotNull LitePlugin plugin) {
      super(plugin);
   }

   public boolean isEnabled() {
      BansPlugin core = (BansPlugin) this.plugin.getModule(BansPlugin.class);
      return core != null && core.getSession().isClickableLinks();
   }

   public void apply(@Nullable JsonList components) {
      if (components == null) {
         return;
      }
      for (Object component : components) {
         Object text = component instanceof JsonObject ? ((JsonObject) component).get("text") : null;
         Matcher matcher = text instanceof String ? URL.matcher((String) text) : null;
         if (matcher != null && matcher.find()) {
            JsonObject click = new JsonObject();
            click.put("action", "open_url");
            click.put("value", matcher.group());
            ((JsonObject) component).put("clickEvent", click);
         }
      }
   }
}
