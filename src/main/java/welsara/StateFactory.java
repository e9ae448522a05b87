package welsara;

// DatabaseManager's migration state: the manager that runs the old-layout copy.
final class StateFactory implements Condition {
   DatabaseManager owner;

   StateFactory(DatabaseManager owner) {
      this.owner = owner;
   }

   @Override
   public Object get() {
      return this;
   }
}
