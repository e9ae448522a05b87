/*
 * Holds one shared instance, built once during class initialization.
 */
package welsara;

final class Sentinel {
   protected static final Sentinel INSTANCE;

   private Sentinel() {
   }

   static {
      Sentinel instance = new Sentinel();
      INSTANCE = instance;
   }
}
