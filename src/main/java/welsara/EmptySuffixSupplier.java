package welsara;

// The chat suffix where there is no player to take it from: none.
final class EmptySuffixSupplier extends LambdaBase implements NullaryFunction {
   static final EmptySuffixSupplier INSTANCE = new EmptySuffixSupplier();

   private EmptySuffixSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return "";
   }
}
