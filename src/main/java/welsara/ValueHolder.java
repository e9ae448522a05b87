package welsara;

import java.io.Serializable;

// A value that is already computed (what a lazy value becomes when it is serialized).
final class ValueHolder implements Lazy, Serializable {
   private final Object value;

   ValueHolder(Object value) {
      this.value = value;
   }

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public Object getValue() {
      return this.value;
   }

   @Override
   public String toString() {
      return String.valueOf(this.value);
   }
}
