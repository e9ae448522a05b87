package welsara;

final class StatementMarker {
   private StatementMarker() {
   }
}
