package welsara;

final class LoggerSupplier extends AbstractFunction implements Condition {
   protected final DatabaseManager context;

   LoggerSupplier(DatabaseManager context) {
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
