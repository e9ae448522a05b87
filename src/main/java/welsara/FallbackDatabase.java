package welsara;

import java.sql.Connection;
import java.sql.SQLTransientConnectionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// What openConnection() returns while no database is usable (not connected, or debug on): every statement fails.
final class FallbackDatabase extends DatabaseConnection {
   FallbackDatabase(@Nullable LitePlugin plugin, @Nullable Connection connection) {
      super(plugin, connection);
   }

   @Override
   public boolean isOffline() {
      return true;
   }

   @Override
   public StatementBuilder prepare(@NotNull CharSequence sql) {
      throw sneaky(new SQLTransientConnectionException("No database connection"));
   }
}
