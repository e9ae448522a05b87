package welsara;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// What the storage knows of each storage type, and the loading of JDBC drivers.
final class LibraryLoader {
   // The marker argument of the companion's constructor.
   LibraryLoader(@Nullable Object marker) {
   }

   // The MySQL family, a database server.
   boolean isMysqlFamily(@Nullable String type) {
      String name = type == null ? "" : type.toLowerCase(Locale.ROOT);
      return name.equals("mysql") || name.equals("mariadb");
   }

   // The id column of a table for the type (SQLite, H2, MySQL/MariaDB).
   String getIdColumn(@Nullable String type) {
      return "sqlite".equalsIgnoreCase(type) ? "id INTEGER PRIMARY KEY AUTOINCREMENT" : "id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY";
   }

   // A JDBC URL with its password parameter hidden.
   String maskPassword(@Nullable String url) {
      return url == null ? "" : url.replaceAll("(?i)(password=)[^&;]*", "$1***");
   }

   // Stack frames of the pool and the drivers, left out of shortened stack traces.
   String getPoolFramePrefix() {
      return "at com.zaxxer.hikari.";
   }

   String getSqliteFramePrefix() {
      return "at org.sqlite.";
   }

   String getMysqlFramePrefix() {
      return "at com.mysql.";
   }

   // The driver: from the class path when present there, else from the jar file; null when neither has it.
   @Nullable
   Driver load(@NotNull String className, @NotNull File jar) throws Exception {
      Class<?> type;
      try {
         type = Class.forName(className);
      } catch (ClassNotFoundException e) {
         if (!jar.exists()) {
            return null;
         }
         type = Class.forName(className, true, new URLClassLoader(new URL[]{jar.toURI().toURL()}, LibraryLoader.class.getClassLoader()));
      }
      return (Driver) type.getDeclaredConstructor().newInstance();
   }
}
