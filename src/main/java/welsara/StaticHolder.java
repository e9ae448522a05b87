package welsara;

final class StaticHolder {
   public StaticHolder(StatementMarker marker) {
      this();
   }

   private StaticHolder() {
   }
}
