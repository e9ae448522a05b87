/*
 * Unchecked exception that keeps an arbitrary, possibly null value and uses its String.valueOf
 * text as the message.
 */
package welsara;

import org.jetbrains.annotations.Nullable;

public class ArgumentException extends RuntimeException {
   private final Object value;

   @Nullable
   public final Object getReason() {
      return this.value;
   }

   public ArgumentException(@Nullable Object value) {
      super(String.valueOf(value));
      this.value = value;
   }
}
