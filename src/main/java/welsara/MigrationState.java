package welsara;

// DatabaseManager's migration state: the manager that runs the old-layout copy.
final class MigrationState implements Condition {
   DatabaseManager owner;

   MigrationState(DatabaseManager owner) {
      this.owner = owner;
   }

   @Override
   public Object get() {
      return this;
   }
}
