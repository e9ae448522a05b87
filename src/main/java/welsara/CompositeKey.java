/*
 * Immutable value made of a name, a uuid and an optional ip. Equality and hashing cover all three
 * parts, so two keys match only when every part matches and a null ip equals only another null ip.
 * That makes it usable as a map or set key, and the componentN accessors return the parts in
 * declaration order.
 */
package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CompositeKey {
   private final String name;
   private final String uuid;
   private final String ip;
   private static String[] strings;

   static {
      initStrings();
   }

   public final String getName() {
      return this.name;
   }

   // The parts under the names that the login check uses: (name, uuid, address).
   public final String getUuid() {
      return this.uuid;
   }

   public final String getIp() {
      return this.ip;
   }

   /**
    * name and uuid are declared non-null and are dereferenced unguarded in hashCode, while ip may
    * be null.
    */
   public CompositeKey(@NotNull String name, @NotNull String uuid, @Nullable String ip) {
      super();
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 370630053), StringDecoder.decode("", -451278359), StringDecoder.decode("", -1132716747)};
   }

   public final String component1() {
      return this.name;
   }

   public final String component2() {
      return this.uuid;
   }

   public final String component3() {
      return this.ip;
   }

   @Override
   public String toString() {
      // Concatenates decoded labels around each part and closes with ')'; a null ip prints as the
      // text null.
      return strings[0] + this.name + strings[1] + this.uuid + strings[2] + (Object)this.ip + ')';
   }

   @Override
   public int hashCode() {
      // Worked fold: with a name hash of 1, a uuid hash of 2 and a null ip, the result is
      // (1*31+2)*31+0 = 1023.
      int result = this.name.hashCode();
      result = result * 31 + this.uuid.hashCode();
      result = result * 31 + (this.ip == null ? 0 : this.ip.hashCode());
      return result;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // Checks run in order: identity, type, name, uuid, then ip, and the first mismatch returns
      // false.
      if (this == other) return true;
      else if (!(other instanceof CompositeKey)) {
         return false;
      } else {
         CompositeKey it = (CompositeKey)other;
         if (!Checks.areEqual((Object)this.name, (Object)it.name)) {
            return false;
         } else if (!Checks.areEqual((Object)this.uuid, (Object)it.uuid)) {
            return false;
         } else {
            return Checks.areEqual((Object)this.ip, (Object)it.ip);
         }
      }
   }
}
