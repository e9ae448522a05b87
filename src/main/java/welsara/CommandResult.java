package welsara;

import org.jetbrains.annotations.Nullable;

// A server that shares the database: its row id, name and key (its target and label).
final class CommandResult {
   private final long id;
   @Nullable
   private String name;
   @Nullable
   private String key;

   CommandResult(long id, @Nullable String name, @Nullable String key) {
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

   @Nullable
   public String getTarget() {
      return this.name;
   }

   public void setTarget(@Nullable String name) {
      this.name = name;
   }

   @Nullable
   public String getKey() {
      return this.key;
   }

   @Nullable
   public String getLabel() {
      return this.key;
   }

   public void setLabel(@Nullable String key) {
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
