package welsara;

import org.jetbrains.annotations.NotNull;

// Lazy values: computed by the function on first read, then kept (Lazies is the same class under another name).
class LazyFactory {
   LazyFactory() {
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
