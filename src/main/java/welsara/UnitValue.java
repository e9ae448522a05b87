package welsara;

// The one value of functions that return nothing.
final class UnitValue {
   public static final UnitValue INSTANCE = new UnitValue();

   private UnitValue() {
   }
}
