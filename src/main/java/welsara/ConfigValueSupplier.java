package welsara;

final class ConfigValueSupplier extends LambdaBase implements Producer {
   @Override
   public final Object get() {
      return Database2.resolve$default(this.database, DataType.KICKS, false, 2, (Object) null);
   }

   ConfigValueSupplier(Database2 database) {
      super(0);
      this.database = database;
   }

   protected final Database2 database;
}
