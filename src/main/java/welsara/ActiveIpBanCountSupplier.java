package welsara;

// The number of active IP bans in the storage.
final class ActiveIpBanCountSupplier extends LambdaBase implements NullaryFunction {
   protected final DatabaseConnection context;

   @Override
   public final Object invoke() {
      return this.context.countRows(DataType.IP_BANS, true);
   }

   ActiveIpBanCountSupplier(DatabaseConnection context) {
      super(0);
      this.context = context;
   }
}
