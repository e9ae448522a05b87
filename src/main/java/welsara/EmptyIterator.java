package welsara;

// The iterator of the empty list and set.
final class EmptyIterator {
   public static final EmptyListIterator INSTANCE = EmptyListIterator.INSTANCE;
   public static final EmptyListIterator ITERATOR = INSTANCE;

   private EmptyIterator() {
   }
}
