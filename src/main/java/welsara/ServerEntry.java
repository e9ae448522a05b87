package welsara;

import org.jetbrains.annotations.Nullable;

// A server that shares the database: its row id, name and key.
final class ServerEntry {
   private final long id;
   @Nullable
   private String name;
   @Nullable
   private String key;

   ServerEntry(long id, @Nullable String name, @Nullable String key) {
      this.id = id;
      this.name = name;
      this.key = key;
   }

   public long getId() {
      return this.id;
   }

   @Nullable
   public String getName() {
      return this.name;
   }

   public void setName(@Nullable String name) {
      this.name = name;
   }

   @Nullable
   public String getKey() {
      return this.key;
   }

   public void setKey(@Nullable String key) {
      this.key = key;
   }

   @Nullable
   public String getVersion() {
      return this.key;
   }

   public String getType() {
      return this.isPrimary() ? "primary" : "secondary";
   }

   // Not (yet) listed in the servers table.
   public boolean isMissing() {
      return this.id <= 0L;
   }

   public boolean isActive() {
      return !this.isMissing() && this.name != null;
   }

   // The first server registered.
   public boolean isPrimary() {
      return this.id == 1L;
   }

   @Override
   public String toString() {
      return String.valueOf(this.name);
   }
}
