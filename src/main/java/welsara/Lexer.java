package welsara;

import java.io.IOException;
import java.io.Reader;

// Splits JSON text into tokens for JsonParser; null at the end of the text.
final class Lexer {
   private Reader reader;
   private int line = 1;
   private int next = -2;

   Lexer(Reader reader) {
      this.reader = reader;
   }

   public void setReader(Reader reader) {
      this.reader = reader;
      this.line = 1;
      this.next = -2;
   }

   public int currentLine() {
      return this.line;
   }

   private int read() throws IOException {
      int c = this.next == -2 ? this.reader.read() : this.next;
      this.next = -2;
      if (c == '\n') {
         this.line++;
      }
      return c;
   }

   private int peek() throws IOException {
      if (this.next == -2) {
         this.next = this.reader.read();
      }
      return this.next;
   }

   public Token nextToken() {
      try {
         int c = this.read();
         while (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
            c = this.read();
         }
         switch (c) {
            case -1:
               return null;
            case '{':
               return new Token(JsonParser.TOKEN_OBJECT_START, null);
            case '}':
               return new Token(JsonParser.TOKEN_OBJECT_END, null);
            case '[':
               return new Token(JsonParser.TOKEN_ARRAY_START, null);
            case ']':
               return new Token(JsonParser.TOKEN_ARRAY_END, null);
            case ',':
               return new Token(JsonParser.TOKEN_COMMA, null);
            case ':':
               return new Token(JsonParser.TOKEN_COLON, null);
            case '"':
               return new Token(JsonParser.TOKEN_VALUE, this.readString());
            default:
               StringBuilder word = new StringBuilder().append((char) c);
               while (this.peek() != -1 && "{}[],: \t\r\n\"".indexOf(this.peek()) < 0) {
                  word.append((char) this.read());
               }
               return new Token(JsonParser.TOKEN_VALUE, this.literal(word.toString()));
         }
      } catch (Throwable failure) {
         throw sneakyThrow(failure);
      }
   }

   private String readString() throws IOException, ParseException {
      StringBuilder text = new StringBuilder();
      for (int c = this.read(); c != '"'; c = this.read()) {
         if (c == -1) {
            throw new ParseException(this.line, 0, "end of text");
         }
         if (c == '\\') {
            c = this.read();
            switch (c) {
               case 'b': c = '\b'; break;
               case 'f': c = '\f'; break;
               case 'n': c = '\n'; break;
               case 'r': c = '\r'; break;
               case 't': c = '\t'; break;
               case 'u':
                  char[] hex = new char[4];
                  for (int i = 0; i < 4; i++) {
                     hex[i] = (char) this.read();
                  }
                  c = Integer.parseInt(new String(hex), 16);
                  break;
               default:
                  break;
            }
         }
         text.append((char) c);
      }
      return text.toString();
   }

   private Object literal(String word) throws ParseException {
      switch (word) {
         case "true":
            return Boolean.TRUE;
         case "false":
            return Boolean.FALSE;
         case "null":
            return null;
         default:
            try {
               return word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0 ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
            } catch (NumberFormatException e) {
               throw new ParseException(this.line, 0, word);
            }
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
