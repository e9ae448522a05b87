/*
 * Resolves the PunishmentNotifier from the DatabaseManager's injector on each get, so the lookup
 * happens when the value is needed rather than when this object is built.
 */
package welsara;

final class PunishmentNotifierSupplier extends AbstractFunction implements Condition {
   protected final DatabaseManager context;

   public final PunishmentNotifier getPunishmentNotifier() {
      return (PunishmentNotifier)this.context.injector.getInstance(PunishmentNotifier.class);
   }

   @Override
   public Object get() {
      return this.getPunishmentNotifier();
   }

   PunishmentNotifierSupplier(DatabaseManager context) {
      super(0);
      this.context = context;
   }
}
