package welsara;

// The number of warnings in the storage.
final class WarningCountSupplier extends LambdaBase implements NullaryFunction {
   protected final DatabaseConnection context;

   @Override
   public final Object invoke() {
      return this.context.countRows(DataType.WARNINGS, false);
   }

   WarningCountSupplier(DatabaseConnection context) {
      super(0);
      this.context = context;
   }
}
