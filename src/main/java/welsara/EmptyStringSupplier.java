/*
 * Stateless singleton supplier whose invoke returns the same stored string, strings[0], every
 * time. The static block fills the table before it creates INSTANCE.
 */
package welsara;

final class EmptyStringSupplier extends LambdaBase implements NullaryFunction {
   private static String[] strings;
   protected static final EmptyStringSupplier INSTANCE;

   EmptyStringSupplier() {
      super(0);
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", -769787024)};
   }

   static {
      initStrings();
      INSTANCE = new EmptyStringSupplier();
   }

   @Override
   public final Object invoke() {
      return strings[0];
   }
}
