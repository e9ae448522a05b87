/*
 * Holds a fixed boolean and returns its negation on every get; for example, a value built with
 * true always yields false.
 */
package welsara;

public final class NegatedBoolean extends AbstractFunction implements Condition {
   protected final boolean value;

   @Override
   public Object get() {
      return this.isInverted();
   }

   public final boolean isInverted() {
      return !this.value;
   }

   public NegatedBoolean(boolean value) {
      super(0);
      this.value = value;
   }
}
