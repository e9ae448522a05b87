package welsara;

import java.util.HashMap;

// Creates an importer's name-to-uuid cache.
final class CacheInit implements ValueFactory {
   static final CacheInit INSTANCE = new CacheInit();

   private CacheInit() {
   }

   @Override
   public Object invoke() {
      return new HashMap();
   }
}
