package welsara;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

// The author of a plugin on BungeeCord, by its name (empty if there is none).
final class AlternateListLookup {
   static final AlternateListLookup INSTANCE = new AlternateListLookup();

   private AlternateListLookup() {
   }

   public List lookup(String name) {
      List authors = new ArrayList();
      Plugin plugin = ProxyServer.getInstance() == null ? null : ProxyServer.getInstance().getPluginManager().getPlugin(name);
      if (plugin != null && plugin.getDescription().getAuthor() != null) {
         authors.add(plugin.getDescription().getAuthor());
      }
      return authors;
   }
}
