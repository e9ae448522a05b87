package welsara;

// The chat suffix where there is no player to take it from: none.
final class PlainNameReplacer extends LambdaBase implements NullaryFunction {
   static final PlainNameReplacer INSTANCE = new PlainNameReplacer();

   private PlainNameReplacer() {
      super(0);
   }

   @Override
   public Object invoke() {
      return "";
   }
}
