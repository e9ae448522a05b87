/*
 * Runs JDBC statements under one ReentrantReadWriteLock. Queries take the read lock, so they may
 * overlap one another, while execute, update and batch calls take the write lock and run alone.
 * Each method releases its lock in a finally block, so a failing statement cannot leave the lock
 * held. Checked SQL exceptions pass through unwrapped because of SneakyThrows.
 */
package welsara;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

final class LockedDatabaseExecutor extends AbstractDatabase {
   private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

   @Override
   @SneakyThrows
   public ResultSet executeQuery(@NotNull StatementBuilder builder) {
      Lock lock = (Lock)this.lock.readLock();
      lock.lock();

      ResultSet result;
      try {
         result = builder.getStatement().executeQuery();
      } finally {
         lock.unlock();
      }

      // The ResultSet is returned after the read lock is released, so the caller reads its rows
      // outside the lock.
      return result;
   }

   @Override
   @SneakyThrows
   public ResultSet executeAny(@NotNull StatementBuilder builder) {
      Lock lock = (Lock)this.lock.writeLock();
      lock.lock();

      ResultSet result;
      try {
         if (builder.getStatement().execute()) {
            result = builder.getStatement().getResultSet();
         } else {
            // execute returns false for an update count or when there is no result, so
            // EmptyResult.create supplies a ResultSet instead of null.
            result = (ResultSet)EmptyResult.create();
         }
      } finally {
         lock.unlock();
      }

      return result;
   }

   @Override
   @SneakyThrows
   public int executeUpdate(@NotNull StatementBuilder builder) {
      Lock lock = (Lock)this.lock.writeLock();
      lock.lock();

      int result;
      try {
         result = builder.getStatement().executeUpdate();
      } finally {
         lock.unlock();
      }

      return result;
   }

   @Override
   @SneakyThrows
   public int[] executeBatch(@NotNull Statement statement) {
      Lock lock = (Lock)this.lock.writeLock();
      lock.lock();

      int[] result;
      try {
         result = statement.executeBatch();
      } finally {
         lock.unlock();
      }

      return result;
   }

   @Override
   public String resolvePath(@NotNull String path) {
      return FileUtils.resolve(new File(path)).getAbsolutePath();
   }

   public LockedDatabaseExecutor(@NotNull LitePlugin plugin) {
      super(plugin);
   }
}
