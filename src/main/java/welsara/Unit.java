package welsara;

final class Unit extends UnitValue {
   private Unit() {
   }
}
