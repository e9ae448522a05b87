/*
 * Serializable mutable box whose string form is its value's, or "null" when it is empty.
 */
package welsara;

import java.io.Serializable;

public final class ObjectWrapper implements Serializable {
   protected Object value;

   @Override
   public String toString() {
      return String.valueOf(this.value);
   }
}
