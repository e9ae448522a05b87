package welsara;

import com.zaxxer.hikari.HikariPoolMXBean;

import org.jetbrains.annotations.NotNull;

// The counts of the connection pool.
final class PoolStats {
   private final HikariPoolMXBean pool;

   PoolStats(@NotNull HikariPoolMXBean pool) {
      this.pool = pool;
   }

   public int getActiveCount() {
      return this.pool.getActiveConnections();
   }

   public int getActiveConnections() {
      return this.getActiveCount();
   }

   public int getIdleCount() {
      return this.pool.getIdleConnections();
   }

   public int getSize() {
      return this.pool.getTotalConnections();
   }

   // The threads that wait for a connection.
   public int getLeakCount() {
      return this.pool.getThreadsAwaitingConnection();
   }
}
