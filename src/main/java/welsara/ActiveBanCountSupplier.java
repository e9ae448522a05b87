package welsara;

final class ActiveBanCountSupplier extends LambdaBase implements Producer {
   @Override
   public final Object get() {
      return this.database.countRows(DataType.BANS, true);
   }

   ActiveBanCountSupplier(DatabaseConnection database) {
      super(0);
      this.database = database;
   }

   protected final DatabaseConnection database;
}
