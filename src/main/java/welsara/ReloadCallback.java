package welsara;

// What ReloadTask runs once the tables are set up: the list of servers sharing the database is read again.
final class ReloadCallback implements Callback {
   static final ReloadCallback INSTANCE = new ReloadCallback();

   private ReloadCallback() {
   }

   @Override
   public Object invoke(Object database) {
      DatabaseConnection db = (DatabaseConnection) database;
      db.getOwner().refreshServerList(db, false, true);
      return UnitValue.INSTANCE;
   }
}
