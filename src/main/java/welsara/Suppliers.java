package welsara;

import org.jetbrains.annotations.NotNull;

final class Suppliers extends LazyFactory {
   public static final LazyValue createLazy(@NotNull NullaryFunction initializer) {
      return LazyFactory.create(LazyMode.PUBLICATION, initializer);
   }
}
