package welsara;

import java.sql.Connection;
import java.sql.SQLException;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The storage's connection pool (HikariCP); ConnectionSource is it under the name the storage code uses.
class DataSourceHolder {
   private final HikariDataSource dataSource;

   // Starts the pool; a pool that cannot start throws PoolInitException.
   DataSourceHolder(@NotNull HikariConfig config) {
      try {
         this.dataSource = new HikariDataSource(config);
      } catch (RuntimeException e) {
         throw new PoolInitException(e.getCause() == null ? e : e.getCause());
      }
   }

   public final Connection getConnection() throws SQLException {
      return this.dataSource.getConnection();
   }

   public final void close() {
      this.dataSource.close();
   }

   public final boolean isClosed() {
      return this.dataSource.isClosed();
   }

   public final boolean isOpen() {
      return !this.isClosed();
   }

   // The pool's counts, null while the pool is not running.
   @Nullable
   public final PoolStats getPoolStats() {
      HikariPoolMXBean pool = this.dataSource.getHikariPoolMXBean();
      return pool == null || this.isClosed() ? null : new PoolStats(pool);
   }

   @Nullable
   public final PoolStats getPool() {
      return this.getPoolStats();
   }

   @Nullable
   public final PoolStats getComponent() {
      return this.getPoolStats();
   }
}
