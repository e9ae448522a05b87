/*
 * Wraps an initializer in a lazy value created with PUBLICATION mode.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class Suppliers {
   public static final LazyValue createLazy(@NotNull NullaryFunction initializer) {
      return LazyFactory.create(LazyMode.PUBLICATION, initializer);
   }
}
