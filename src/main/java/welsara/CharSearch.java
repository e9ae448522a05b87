package welsara;

final class CharSearch extends StringSearch {
   private CharSearch() {
   }
}
