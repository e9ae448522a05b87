/*
 * Computes a value from a Condition on the first call to getValue and caches it. Marker.INSTANCE
 * stands for "not computed yet", so a computed null is still cached and the source is not called
 * again.
 */
package welsara;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class LazyValue implements Lazy, Serializable {
   private Condition source;
   private Object value;
   private static String[] strings;

   private static final void initStrings() {
      String s1 = StringDecoder.decode("", -2142913189);
      String s3 = StringDecoder.decode("", -946462740);
      strings = new String[]{s1, s3};
   }

   public boolean isReady() {
      return this.value != Marker.INSTANCE;
   }

   public Object getValue() {
      if (this.value == Marker.INSTANCE) {
         Condition source = this.source;
         Checks.checkNotNull(source);
         this.value = source.get();
         // The source is dropped after use so it can be garbage-collected. From here on isReady is
         // true.
         this.source = null;
      }

      return this.value;
   }

   public Object get() {
      return this.getValue();
   }

   /**
    * Wrapping the value forces it to be computed first.
    */
   private final Object toHolder() {
      return new ValueHolder(this.getValue());
   }

   @NotNull
   public String toString() {
      // Before the value is computed, toString returns strings[0] and does not trigger the
      // computation.
      return this.isReady() ? String.valueOf(this.getValue()) : strings[0];
   }

   public LazyValue(@NotNull Condition source) {
      Checks.checkNotNullParameter(source, strings[1]);
      this.source = source;
      this.value = Marker.INSTANCE;
   }

   static {
      initStrings();
   }
}
