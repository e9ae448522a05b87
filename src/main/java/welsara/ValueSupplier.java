package welsara;

final class ValueSupplier extends LambdaBase implements Producer {
   @Override
   public final Object get() {
      return this.database.resolve(DataType.BANS, true);
   }

   ValueSupplier(DatabaseConnection database) {
      super(0);
      this.database = database;
   }

   protected final DatabaseConnection database;
}
