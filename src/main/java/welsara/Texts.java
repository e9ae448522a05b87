package welsara;

final class Texts extends StringSearch {
   private Texts() {
   }
}
