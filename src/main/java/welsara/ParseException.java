package welsara;

// JSON text that JsonParser cannot read: type 0 an unexpected character, 1 an unexpected token, 2 a read failure.
final class ParseException extends Exception {
   ParseException(int position, int errorType, Object unexpected) {
      super("JSON error " + errorType + " at line " + position + ": " + unexpected, unexpected instanceof Throwable ? (Throwable) unexpected : null);
   }
}
