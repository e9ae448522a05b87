package welsara;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Uuid and name lookups through the lookup service (UuidFetcher, its Companion), names kept once found.
final class UuidConverter {
   static final UuidConverter INSTANCE = new UuidConverter();
   static final UuidFetcher Companion = new UuidFetcher(null);
   private final Map<String, String> names = new ConcurrentHashMap<>();

   UuidConverter() {
   }

   static JsonParser getParser() {
      return new JsonParser();
   }

   // The setting that the lookup addresses are resolved against; null when it is empty.
   @Nullable
   static URL getBase() throws MalformedURLException {
      String address = ((BansPlugin) Services.INSTANCE.getPlugin().getInstance(BansPlugin.class)).getSession().getUuidLookupAddress();
      return address == null || address.isEmpty() ? null : new URL(address);
   }

   // The profile (name and uuid) of the player of that name, null if the service knows none.
   @Nullable
   public final PlayerKey lookup(@NotNull String name) {
      return Companion.fetchValidProfile(name);
   }

   @Nullable
   public final String lookup(@NotNull UUID uuid) {
      return this.nameOf(uuid.toString());
   }

   @Nullable
   public final String nameOf(@NotNull String uuid) {
      String name = this.names.get(uuid);
      if (name == null) {
         name = Companion.fetchProfileName(uuid);
         if (name != null) {
            this.names.put(uuid, name);
         }
      }
      return name;
   }

   @Nullable
   public final String lookupName(@NotNull String uuid) {
      return this.nameOf(uuid);
   }

   // An offline-mode uuid, which the service does not know.
   public final boolean isIgnored(@NotNull String uuid) {
      return Companion.isVersion3Uuid(uuid);
   }

   @NotNull
   public final String resolve(@NotNull UUID uuid) {
      return uuid.toString();
   }

   @Nullable
   public final String normalize(@Nullable String uuid) {
      return UuidParser.normalizeNullable(uuid);
   }

   @NotNull
   public final String convert(@NotNull String uuid) {
      return Companion.insertDashes(uuid);
   }
}
