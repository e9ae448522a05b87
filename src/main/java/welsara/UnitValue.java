package welsara;

// The one value of functions that return nothing (Unit is the same class under another name).
class UnitValue {
   public static final UnitValue INSTANCE = new UnitValue();

   UnitValue() {
   }
}
