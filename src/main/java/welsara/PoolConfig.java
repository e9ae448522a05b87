package welsara;

import java.util.concurrent.ThreadFactory;

import com.zaxxer.hikari.HikariConfig;

// The pool's settings (HikariCP's); on BungeeCord its threads come from the host's thread factory.
final class PoolConfig extends HikariConfig {
   void setMetricsTracker(ThreadFactory threadFactory) {
      this.setThreadFactory(threadFactory);
   }
}
