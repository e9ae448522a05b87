package welsara;

final class DefaultSupplier extends LambdaBase implements NullaryFunction {
   protected final Database2 context;

   @Override
   public final Object invoke() {
      return Database2.resolve$default(this.context, DataType.DEFAULT, false, 2, null);
   }

   DefaultSupplier(Database2 context) {
      super(0);
      this.context = context;
   }
}
