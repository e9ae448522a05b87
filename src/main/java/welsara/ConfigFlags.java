/*
 * Holds one shared instance, created in the static block, and two boolean constants for on and
 * off. The private constructor keeps INSTANCE the only object of this class.
 */
package welsara;

final class ConfigFlags {
   protected static final ConfigFlags INSTANCE;
   protected static final boolean FLAG_ON = true;
   protected static final boolean FLAG_OFF = false;

   private ConfigFlags() {
   }

   static {
      ConfigFlags instance = new ConfigFlags();
      INSTANCE = instance;
   }
}
