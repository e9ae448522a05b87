package welsara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.SortedMap;

// The archive format providers: the built-in one (the "ar" format of ArchiveInputStream) and those installed as
// services.
final class ArchiveOpener {
   private static final ArchiveEntry DEFAULT = new ArchiveEntry() {
      @Override
      public Set contents() {
         return Collections.singleton("ar");
      }
   };

   private ArchiveOpener() {
   }

   public static ArchiveEntry defaultEntry() {
      return DEFAULT;
   }

   public static ArrayList entries() {
      ArrayList providers = new ArrayList();
      for (ArchiveEntry provider : ServiceLoader.load(ArchiveEntry.class)) {
         providers.add(provider);
      }
      return providers;
   }

   // Maps each format name, in upper case, to its provider.
   public static void collect(Set names, ArchiveEntry provider, SortedMap map) {
      for (Object name : names) {
         map.put(((String) name).toUpperCase(Locale.ROOT), provider);
      }
   }
}
