/*
 * Stateless singleton supplier whose invoke returns its one decoded string, strings[0]. The static
 * block fills the table before it creates INSTANCE, so the string is ready at first use.
 */
package welsara;

final class NameSupplier extends LambdaBase implements NullaryFunction {
   private static String[] strings;
   protected static final NameSupplier INSTANCE;

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 581049987)};
   }

   NameSupplier() {
      super(0);
   }

   static {
      initStrings();
      INSTANCE = new NameSupplier();
   }

   @Override
   public final Object invoke() {
      return strings[0];
   }
}
