/*
 * Deferred lookup that, on each invoke, fetches the value under a fixed key from a StringLookup,
 * so the lookup happens at call time rather than at construction.
 */
package welsara;

final class LazyStringLookup extends LambdaBase implements NullaryFunction {
   protected final StringLookup delegate;
   protected final String key;

   public final String lookup() {
      return this.delegate.get(this.key);
   }

   LazyStringLookup(StringLookup delegate, String key) {
      super(0);
      this.delegate = delegate;
      this.key = key;
   }

   @Override
   public Object invoke() {
      return this.lookup();
   }
}
