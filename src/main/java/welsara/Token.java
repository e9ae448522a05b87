package welsara;

// A token of JSON text: type 0 a value, 1 '{', 2 '}', 3 '[', 4 ']', 5 ',', 6 ':', -1 the end.
final class Token {
   final int type;
   final Object value;

   Token(int type, Object value) {
      this.type = type;
      this.value = value;
   }

   @Override
   public String toString() {
      return this.type == JsonParser.TOKEN_VALUE ? String.valueOf(this.value) : String.valueOf(this.type);
   }
}
