package welsara;

final class KickCountSupplier extends LambdaBase implements Producer {
   @Override
   public final Object get() {
      return DatabaseConnection.countRows$default(this.database, DataType.KICKS, false, 2, (Object) null);
   }

   KickCountSupplier(DatabaseConnection database) {
      super(0);
      this.database = database;
   }

   protected final DatabaseConnection database;
}
