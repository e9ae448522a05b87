package welsara;

final class TextFunctions extends StringSearch {
   private TextFunctions() {
   }
}
