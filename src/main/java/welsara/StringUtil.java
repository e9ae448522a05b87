package welsara;

final class StringUtil extends StringSearch {
   private StringUtil() {
   }
}
