/*
 * Deferred counter that, when invoked, returns the number of BANS rows via countRows$default,
 * whose flag 2 leaves the second argument at its default.
 */
package welsara;

final class BanCountSupplier extends LambdaBase implements NullaryFunction {
   protected final DatabaseConnection context;

   @Override
   public final Object invoke() {
      return DatabaseConnection.countRows$default(this.context, DataType.BANS, false, 2, null);
   }

   BanCountSupplier(DatabaseConnection context) {
      super(0);
      this.context = context;
   }
}
