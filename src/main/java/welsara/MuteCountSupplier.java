package welsara;

// The number of mutes, active or not in the storage.
final class MuteCountSupplier extends LambdaBase implements NullaryFunction {
   protected final DatabaseConnection context;

   @Override
   public final Object invoke() {
      return this.context.countRows(DataType.MUTES, false);
   }

   MuteCountSupplier(DatabaseConnection context) {
      super(0);
      this.context = context;
   }
}
