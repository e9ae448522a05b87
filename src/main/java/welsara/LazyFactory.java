package welsara;

import org.jetbrains.annotations.NotNull;

// Lazy values: computed by the function on first read, then kept.
final class LazyFactory {
   private LazyFactory() {
   }

   @NotNull
   public static LazyValue create(@NotNull LazyMode mode, @NotNull Condition initializer) {
      return new LazyValue(initializer);
   }

   @NotNull
   public static LazyValue create(@NotNull Condition initializer) {
      return create(LazyMode.SYNCHRONIZED, initializer);
   }

   @NotNull
   public static LazyValue lazy(@NotNull Condition initializer) {
      return create(initializer);
   }

   @NotNull
   public static LazyValue of(@NotNull Condition initializer) {
      return create(initializer);
   }
}
