package welsara;

// The replacers that the message code uses.
final class TextReplacers {
   static final TextReplacer DEFAULT = new TextReplacer();

   private TextReplacers() {
   }
}
