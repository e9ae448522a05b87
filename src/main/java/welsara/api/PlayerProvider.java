package welsara.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Gives the name under which a player is stored (the plugin sets one while it runs; without one a name stays as it is).
public abstract class PlayerProvider {
   @Nullable
   private static volatile PlayerProvider instance;

   protected PlayerProvider() {
   }

   @NotNull
   public static PlayerProvider get() {
      PlayerProvider provider = instance;
      return provider != null ? provider : new PlayerProvider() {
         @Override
         public String provide(@NotNull String playerName) {
            return playerName;
         }
      };
   }

   public static void set(@Nullable PlayerProvider provider) {
      instance = provider;
   }

   public abstract String provide(@NotNull String playerName);
}
