/*
 * Looks up the BansPlugin instance from the DatabaseManager's injector on every call to get, so
 * nothing is resolved when the object is constructed.
 */
package welsara;

final class BansPluginSupplier extends AbstractFunction implements Condition {
   protected final DatabaseManager context;

   BansPluginSupplier(DatabaseManager context) {
      super(0);
      this.context = context;
   }

   @Override
   public Object get() {
      return this.getLogger();
   }

   public final BansPlugin getLogger() {
      return (BansPlugin)this.context.injector.getInstance(BansPlugin.class);
   }
}
