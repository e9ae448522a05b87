package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A JDBC driver that a storage type needs: the type's name, the driver class, where its jar can be had, its version.
final class DriverSpec {
   @NotNull
   private final String name;
   @NotNull
   private final String className;
   @Nullable
   private final String path;
   @Nullable
   private final String version;

   DriverSpec(@NotNull String name, @NotNull String className, @Nullable String path, @Nullable String version) {
      this.name = name;
      this.className = className;
      this.path = path;
      this.version = version;
   }

   @NotNull
   public String getName() {
      return this.name;
   }

   @NotNull
   public String getClassName() {
      return this.className;
   }

   // The class that LibraryLoader loads.
   @NotNull
   public String getJarName() {
      return this.className;
   }

   @Nullable
   public String getPath() {
      return this.path;
   }

   @Override
   public String toString() {
      return this.version == null ? this.name : this.name + ' ' + this.version;
   }
}
