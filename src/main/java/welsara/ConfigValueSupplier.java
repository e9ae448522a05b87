package welsara;

final class ConfigValueSupplier extends LambdaBase implements Producer {
   @Override
   public final Object get() {
      return DatabaseConnection.resolve$default(this.database, DataType.KICKS, false, 2, (Object) null);
   }

   ConfigValueSupplier(DatabaseConnection database) {
      super(0);
      this.database = database;
   }

   protected final DatabaseConnection database;
}
