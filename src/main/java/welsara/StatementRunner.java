package welsara;

import java.sql.ResultSet;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

// Runs one prepared statement of any kind.
final class StatementRunner {
   private StatementRunner() {
   }

   // The statement's rows, or an empty result for an update.
   @SneakyThrows
   static ResultSet executeQuery(@NotNull StatementBuilder statement) {
      return statement.getStatement().execute() ? statement.getStatement().getResultSet() : EmptyResult.get();
   }

   // Runs the statement and closes it.
   static void runOnce(@NotNull StatementBuilder statement) {
      try (StatementBuilder closing = statement) {
         closing.getStatement().execute();
      } catch (java.sql.SQLException e) {
         throw DatabaseConnection.sneaky(e);
      }
   }
}
