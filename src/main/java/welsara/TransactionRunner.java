package welsara;

import java.io.Closeable;
import java.sql.SQLException;

public final class TransactionRunner implements Runnable {
   protected final SqlDatabase database;

   public void run() {
      try {
         SqlDatabase database = this.database;
         boolean readOnly = false;

         try {
            // never runs; lets the SQLException handler below compile
            if (false) {
               throw (SQLException)null;
            }

            DatabaseConnection connection = database.openConnection(readOnly);
            database.getConnections().set(connection);
            Closeable closeable = (Closeable)connection;
            Throwable failure = null;

            try {
               database.refreshServerList(connection, true, true);
            } catch (Throwable e) {
               failure = e;
               throw e;
            } finally {
               Closer.closeFinally(closeable, failure);
            }
         } catch (SQLException e) {
            if (!database.isRecoverable((Throwable)e)) {
               throw e;
            }
            return;
         } finally {
            database.getConnections().remove();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }

   }

   public TransactionRunner(SqlDatabase database) {
      this.database = database;
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
