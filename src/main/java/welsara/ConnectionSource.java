package welsara;

import com.zaxxer.hikari.HikariConfig;

import org.jetbrains.annotations.NotNull;

// The connection pool under the name ErrorHandler and SqlDatabase use.
final class ConnectionSource extends DataSourceHolder {
   ConnectionSource(@NotNull HikariConfig config) {
      super(config);
   }
}
