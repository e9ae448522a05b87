package welsara;

// Text read from another plugin's files, as this plugin keeps it: without surrounding blanks.
final class TextFormat {
   private TextFormat() {
   }

   static String trim(CharSequence text) {
      return text.toString().trim();
   }
}
