package welsara;

import java.sql.Connection;

import org.jetbrains.annotations.Nullable;

// DatabaseConnection under the name its callers use.
abstract class Database extends DatabaseConnection {
   protected Database(@Nullable LitePlugin plugin, @Nullable Connection connection) {
      super(plugin, connection);
   }
}
