/*
 * Refreshes the server list on its own database connection. The connection is placed in the
 * database's thread-local connections for the duration, so code called from here can reach it. A
 * recoverable SQLException ends the task quietly. Any other failure is rethrown unchecked through
 * sneakyThrow.
 */
package welsara;

import java.sql.SQLException;

public final class ServerListRefreshTask implements Runnable {
   protected final SqlDatabase database;

   public void run() {
      try {
         SqlDatabase database = this.database;

         try {
            // never runs; lets the SQLException handler below compile
            if (false) {
               throw (SQLException)null;
            }

            DatabaseConnection connection = database.openConnection(false);
            database.getConnections().set(connection);
            // Keeps any failure from the refresh so closeFinally can tell whether the body failed.
            Throwable failure = null;

            try {
               database.refreshServerList(connection, true, true);
            } catch (Throwable e) {
               failure = e;
               throw e;
            } finally {
               Closer.closeFinally(connection, failure);
            }
         } catch (SQLException e) {
            // isRecoverable decides between ending quietly and rethrowing.
            if (!database.isRecoverable(e)) {
               throw e;
            }
            return;
         } finally {
            // Always removes the thread-local entry, even after a failure, so the thread does not
            // keep a closed connection.
            database.getConnections().remove();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }

   }

   public ServerListRefreshTask(SqlDatabase database) {
      this.database = database;
   }

   /**
    * Type erasure makes the cast to T a no-op. Checked exceptions are therefore rethrown without
    * being declared, and the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
