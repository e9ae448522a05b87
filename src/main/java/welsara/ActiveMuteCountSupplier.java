/*
 * Deferred counter that, when invoked, asks the held database connection for the number of MUTES
 * rows, passing true as the second argument.
 */
package welsara;

final class ActiveMuteCountSupplier extends LambdaBase implements NullaryFunction {
   protected final DatabaseConnection context;

   @Override
   public final Object invoke() {
      return this.context.countRows(DataType.MUTES, true);
   }

   ActiveMuteCountSupplier(DatabaseConnection context) {
      super(0);
      this.context = context;
   }
}
