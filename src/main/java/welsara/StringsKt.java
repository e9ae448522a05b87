package welsara;

final class StringsKt extends StringSearch {
   private StringsKt() {
   }
}
