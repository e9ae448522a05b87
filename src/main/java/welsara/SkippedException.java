package welsara;

// An error that SqlDatabase.handleError drops silently in one configured case.
final class SkippedException extends RuntimeException {
   SkippedException(String message) {
      super(message);
   }
}
