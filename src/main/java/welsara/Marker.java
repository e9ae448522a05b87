/*
 * Holds a single shared instance, created once when the class loads.
 */
package welsara;

final class Marker {
   protected static final Marker INSTANCE;

   private Marker() {
   }

   static {
      Marker instance = new Marker();
      INSTANCE = instance;
   }
}
