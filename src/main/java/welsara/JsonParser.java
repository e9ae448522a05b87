/*
 * Pull-style JSON parser: a lexer feeds tokens into a state machine that keeps two parallel
 * stacks, one of states and one of open containers or pending keys. A ContentHandler may supply
 * the map and list instances; without one, JsonObject and JsonList are used. Every entry point
 * ends in parseReaderWithHandler, which resets the parser and returns the top-level value once the
 * end token arrives. Failures are rethrown unchecked through sneakyThrow, and read errors from
 * String input are wrapped as ParseException.
 */
package welsara;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class JsonParser {
   private LinkedList valueStack;
   /**
    * Created with no reader; setReader must attach one before any token is read.
    */
   private Lexer lexer = new Lexer((Reader)null);
   /**
    * Holds the last token read; nextToken swaps a null from the lexer for an end token, so the
    * switches never see null.
    */
   private Token token = null;
   /**
    * State codes: -1 error, 0 before the first token, 1 top-level value done, 2 inside an object
    * expecting a key or close, 3 inside an array, 4 after a key expecting its value.
    */
   private int state = 0;
   protected static final int TOKEN_VALUE;
   protected static final int TOKEN_OBJECT_START;
   protected static final int TOKEN_OBJECT_END;
   protected static final int TOKEN_ARRAY_START;
   protected static final int TOKEN_ARRAY_END;
   protected static final int TOKEN_COMMA;
   protected static final int TOKEN_COLON;
   protected static final int TOKEN_END;

   public void reset() {
      this.token = null;
      this.state = 0;
      this.valueStack = null;
   }

   /**
    * Peeks the state of the enclosing container; an empty stack gives -1, which is the error
    * state.
    */
   private final int topState(LinkedList states) {
      return states.size() == 0 ? -1 : (Integer)states.getFirst();
   }

   public int currentLine() {
      return this.lexer.currentLine();
   }

   public Object parse(String text) {
      return this.parseWithHandler(text, (ContentHandler)null);
   }

   /**
    * An IOException from the reader becomes a ParseException with line -1 and type 2; anything
    * else is rethrown as it is.
    */
   public Object parseWithHandler(String text, ContentHandler handler) {
      StringReader reader = new StringReader(text);

      try {
         return this.parseReaderWithHandler(reader, handler);
      } catch (Throwable failure) {
         // read failures surface as an undeclared IOException
         if (failure instanceof IOException) {
            throw sneakyThrow(new ParseException(-1, 2, failure));
         }
         throw sneakyThrow(failure);
      }
   }

   public Object parse(Reader reader) {
      return this.parseReader(reader);
   }

   public Object parseReader(Reader reader) {
      return this.parseReaderWithHandler(reader, (ContentHandler)null);
   }

   /**
    * Attaching a reader also clears the token, state and stack field, so every parse starts again
    * from state 0.
    */
   public void setReader(Reader reader) {
      this.lexer.setReader(reader);
      this.reset();
   }

   private final void nextToken() {
      this.token = this.lexer.nextToken();
      if (this.token == null) {
         this.token = new Token(JsonParser.TOKEN_END, null);
      }

   }

   /**
    * Falls back to JsonList when there is no handler or the handler returns null, so a handler may
    * supply only one container kind.
    */
   private final List createList(ContentHandler handler) {
      if (handler == null) {
         return new JsonList();
      } else {
         List list = handler.getList();
         return list == null ? new JsonList() : list;
      }
   }

   private final Map createMap(ContentHandler handler) {
      if (handler == null) {
         return new JsonObject();
      } else {
         Map map = handler.getMap();
         return map == null ? new JsonObject() : map;
      }
   }

   /**
    * Handles one token per loop turn. A container is added to its parent the moment it opens and
    * is also pushed onto the value stack, so the root already holds the whole tree when it closes.
    */
   public Object parseReaderWithHandler(Reader reader, ContentHandler handler) {
      this.setReader(reader);
      LinkedList states = new LinkedList();
      LinkedList values = new LinkedList();

      try {
         while(true) {
            this.nextToken();
            switch(this.state) {
               case -1:
                  throw new ParseException(this.currentLine(), 1, this.token);
               case 0:
                  switch(this.token.type) {
                     // A bare scalar at the top level moves to state 1, which then demands the end
                     // token.
                     case 0:
                        this.state = 1;
                        states.addFirst(new Integer(this.state));
                        values.addFirst(this.token.value);
                        break;
                     case 1:
                        this.state = 2;
                        states.addFirst(new Integer(this.state));
                        values.addFirst(this.createMap(handler));
                        break;
                     // A closing brace with nothing open, or any other unexpected token, is an
                     // error.
                     case 2:
                     default:
                        this.state = -1;
                        break;
                     case 3:
                        this.state = 3;
                        states.addFirst(new Integer(this.state));
                        values.addFirst(this.createList(handler));
                  }
                  break;
               case 1:
                  // Anything after a complete top-level value, even a second value, is rejected.
                  if (this.token.type != JsonParser.TOKEN_END) {
                     throw new ParseException(this.currentLine(), 1, this.token);
                  }

                  return values.removeFirst();
               case 2:
                  switch(this.token.type) {
                     case 0:
                        // Only string tokens may be keys; a number or literal where a key belongs
                        // is an error.
                        if (this.token.value instanceof String) {
                           values.addFirst((String)this.token.value);
                           this.state = 4;
                           states.addFirst(new Integer(this.state));
                        } else {
                           this.state = -1;
                        }
                        break;
                     case 1:
                     case 3:
                     case 4:
                     default:
                        this.state = -1;
                        break;
                     case 2:
                        // Closing a nested object pops it and resumes the parent's state, while
                        // closing the root moves to state 1. For {"a":{}} the inner brace sees two
                        // values on the stack, pops back to the outer map and returns to state 2.
                        if (values.size() > 1) {
                           states.removeFirst();
                           values.removeFirst();
                           this.state = this.topState(states);
                        } else {
                           this.state = 1;
                        }
                        break;
                     // Commas inside an object are skipped without being checked, and the array
                     // state below does the same.
                     case 5:
                  }
                  break;
               case 3:
                  switch(this.token.type) {
                     case 0:
                        ((List)values.getFirst()).add(this.token.value);
                        break;
                     case 1:
                        // The new map is attached to its parent list before being pushed, so later
                        // tokens fill it in place.
                        List parentList = (List)values.getFirst();
                        Map childMap = this.createMap(handler);
                        parentList.add(childMap);
                        this.state = 2;
                        states.addFirst(new Integer(this.state));
                        values.addFirst(childMap);
                        break;
                     case 2:
                     default:
                        this.state = -1;
                        break;
                     case 3:
                        List outerList = (List)values.getFirst();
                        List childList = this.createList(handler);
                        outerList.add(childList);
                        this.state = 3;
                        states.addFirst(new Integer(this.state));
                        values.addFirst(childList);
                        break;
                     case 4:
                        if (values.size() > 1) {
                           states.removeFirst();
                           values.removeFirst();
                           this.state = this.topState(states);
                        } else {
                           this.state = 1;
                        }
                        break;
                     case 5:
                  }
                  break;
               // After a key the colon is skipped; a scalar is then stored and the key popped, or
               // a new container is stored under the key and pushed so that later tokens fill it.
               case 4:
                  switch(this.token.type) {
                     case 0:
                        // The key sits above its map on the stack, so it is removed first to
                        // expose the map beneath.
                        states.removeFirst();
                        String key = (String)values.removeFirst();
                        ((Map)values.getFirst()).put(key, this.token.value);
                        this.state = this.topState(states);
                        break;
                     case 1:
                        states.removeFirst();
                        String mapKey = (String)values.removeFirst();
                        Map parent = (Map)values.getFirst();
                        Map nestedMap = this.createMap(handler);
                        parent.put(mapKey, nestedMap);
                        this.state = 2;
                        states.addFirst(new Integer(this.state));
                        values.addFirst(nestedMap);
                        break;
                     // A closing token or comma where a value belongs is an error.
                     case 2:
                     case 4:
                     case 5:
                     default:
                        this.state = -1;
                        break;
                     case 3:
                        states.removeFirst();
                        String listKey = (String)values.removeFirst();
                        Map owner = (Map)values.getFirst();
                        List nestedList = this.createList(handler);
                        owner.put(listKey, nestedList);
                        this.state = 3;
                        states.addFirst(new Integer(this.state));
                        values.addFirst(nestedList);
                        break;
                     case 6:
                  }
                  break;
               default:
                  break;
            }

            if (this.state == -1) {
               throw new ParseException(this.currentLine(), 1, this.token);
            }

            // An end token in any state other than 1 leaves the loop and is reported as an error,
            // as for input that stops inside an open object.
            if (this.token.type == JsonParser.TOKEN_END) {
               break;
            }
         }

         throw new ParseException(this.currentLine(), 1, this.token);
      } catch (Throwable failure) {
         throw sneakyThrow(failure);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Numbering the lexer uses for token types; only TOKEN_END is used by name, while the
      // switches above use the literal numbers.
      TOKEN_END = -1;
      TOKEN_COLON = 6;
      TOKEN_COMMA = 5;
      TOKEN_ARRAY_END = 4;
      TOKEN_ARRAY_START = 3;
      TOKEN_OBJECT_END = 2;
      TOKEN_OBJECT_START = 1;
      TOKEN_VALUE = 0;
   }
}
