package welsara;

import java.sql.Connection;

import org.jetbrains.annotations.Nullable;

// An open connection of the storage (what openConnection() returns); its members are DatabaseConnection's.
class Database2 extends Database {
   Database2(@Nullable LitePlugin plugin, @Nullable Connection connection) {
      super(plugin, connection);
   }
}
