package welsara;

// The number of warnings in the storage.
final class ReasonReplacer extends LambdaBase implements NullaryFunction {
   protected final DatabaseConnection context;

   @Override
   public final Object invoke() {
      return this.context.resolve(DataType.WARNINGS, false);
   }

   ReasonReplacer(DatabaseConnection context) {
      super(0);
      this.context = context;
   }
}
