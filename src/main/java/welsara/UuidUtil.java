package welsara;

import org.jetbrains.annotations.Nullable;

// UUID text helpers under the names that the notifier uses.
final class UuidUtil {
   private UuidUtil() {
   }

   @Nullable
   static String normalize(@Nullable String uuid) {
      return UuidParser.normalizeNullable(uuid);
   }

   static boolean isValid(@Nullable String uuid) {
      return UuidParser.isUuid(uuid);
   }
}
