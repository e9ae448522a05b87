package welsara;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// The authors of a plugin on Bukkit, by its name (empty if there is none).
final class DefaultListLookup {
   static final DefaultListLookup INSTANCE = new DefaultListLookup();

   private DefaultListLookup() {
   }

   public List lookup(String name) {
      Object manager = call(null, "org.bukkit.Bukkit", "getPluginManager");
      Object plugin = call(manager, null, "getPlugin", name);
      Object authors = call(call(plugin, null, "getDescription"), null, "getAuthors");
      return authors instanceof List ? (List) authors : new ArrayList();
   }

   // target.method(argument), or the static method of the named class; null if either is missing.
   static Object call(Object target, String className, String method, Object... arguments) {
      try {
         Class<?> type = className != null ? Class.forName(className) : target == null ? null : target.getClass();
         if (type == null) {
            return null;
         }
         for (Method candidate : type.getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == arguments.length) {
               return candidate.invoke(target, arguments);
            }
         }
      } catch (ReflectiveOperationException | LinkageError e) {
         return null;
      }
      return null;
   }
}
