package welsara;

final class InitializedValue extends ValueHolder {
   InitializedValue(Object value) {
      super(value);
   }
}
