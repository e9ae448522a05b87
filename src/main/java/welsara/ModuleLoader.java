/*
 * Builds every Startable module registered with the plugin, passing the plugin to each
 * constructor. It then drops any module that shouldLoad rejects and returns the remainder as an
 * array in list order.
 */
package welsara;

import java.util.Iterator;
import java.util.List;

abstract class ModuleLoader implements LitePlugin {
   private static String[] strings;

   public static Startable[] loadEnabledModules(LitePlugin plugin) {
      List modules = plugin.getModuleRegistry().instantiateAll(Startable.class, new Class[]{LitePlugin.class}, new Object[]{plugin});
      Iterator iterator = modules.iterator();

      while(iterator.hasNext()) {
         Startable module = (Startable)iterator.next();
         if (!plugin.shouldLoad(module)) {
            // Removal goes through the iterator, because removing from the list directly while
            // iterating it fails fast on standard lists.
            iterator.remove();
         }
      }

      return (Startable[])modules.toArray(new Startable[modules.size()]);
   }

   private static final void initStrings() {
      strings = new String[]{StringCipher.decode("", 1010721952), StringCipher.decode("", 1940164502), StringCipher.decode("", 1947572914), StringCipher.decode("", -1616383614)};
   }

   static {
      initStrings();
   }
}
