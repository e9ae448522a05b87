package welsara;

// The number of warnings in the storage.
final class ReasonReplacer extends LambdaBase implements NullaryFunction {
   protected final Database2 context;

   @Override
   public final Object invoke() {
      return this.context.resolve(DataType.WARNINGS, false);
   }

   ReasonReplacer(Database2 context) {
      super(0);
      this.context = context;
   }
}
