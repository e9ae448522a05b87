package welsara;

// The empty result of a statement that gives no rows.
final class EmptyResult {
   private static final EmptyResultSet INSTANCE = new EmptyResultSet();

   private EmptyResult() {
   }

   static EmptyResultSet get() {
      return INSTANCE;
   }

   static EmptyResultSet create() {
      return INSTANCE;
   }
}
