package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CompositeKey {
   private final String name;
   private final String world;
   private final String server;
   private static String[] strings;

   static {
      initStrings();
   }

   public final String getName() {
      return this.name;
   }

   public final String getWorld() {
      return this.world;
   }

   public final String getServer() {
      return this.server;
   }

   // The parts under the names that the login check uses: (name, uuid, address).
   public final String getUuid() {
      return this.world;
   }

   public final String getScope() {
      return this.server;
   }

   public CompositeKey(@NotNull String name, @NotNull String world, @Nullable String server) {
      super();
      this.name = name;
      this.world = world;
      this.server = server;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 370630053), StringDecoder.decode("", -451278359), StringDecoder.decode("", -1132716747)};
   }

   public final String component1() {
      return this.name;
   }

   public final String component2() {
      return this.world;
   }

   public final String component3() {
      return this.server;
   }

   @Override
   public String toString() {
      return strings[0] + this.name + strings[1] + this.world + strings[2] + (Object)this.server + ')';
   }

   @Override
   public int hashCode() {
      int result = this.name.hashCode();
      result = result * 31 + this.world.hashCode();
      result = result * 31 + (this.server == null ? 0 : this.server.hashCode());
      return result;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      else if (!(other instanceof CompositeKey)) {
         return false;
      } else {
         CompositeKey it = (CompositeKey)other;
         if (!Checks.areEqual((Object)this.name, (Object)it.name)) {
            return false;
         } else if (!Checks.areEqual((Object)this.world, (Object)it.world)) {
            return false;
         } else {
            return Checks.areEqual((Object)this.server, (Object)it.server);
         }
      }
   }
}
