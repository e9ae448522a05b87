package welsara;

import java.sql.ResultSet;
import java.sql.Statement;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

// Runs the storage's statements; LockedDatabaseExecutor serialises them for SQLite.
class AbstractDatabase {
   protected final LitePlugin plugin;

   AbstractDatabase(LitePlugin plugin) {
      this.plugin = plugin;
   }

   @SneakyThrows
   public ResultSet executeQuery(@NotNull StatementBuilder builder) {
      return builder.getStatement().executeQuery();
   }

   // Runs any statement: its results, or an empty result when it gives none.
   @SneakyThrows
   public ResultSet executeAny(@NotNull StatementBuilder builder) {
      return builder.getStatement().execute() ? builder.getStatement().getResultSet() : EmptyResult.create();
   }

   @SneakyThrows
   public int executeUpdate(@NotNull StatementBuilder builder) {
      return builder.getStatement().executeUpdate();
   }

   @SneakyThrows
   public int[] executeBatch(@NotNull Statement statement) {
      return statement.executeBatch();
   }

   // The host part of the JDBC URL for this address.
   public String resolvePath(@NotNull String path) {
      return path;
   }
}
