package welsara;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.jetbrains.annotations.NotNull;

// Connections from a loaded JDBC driver (that the DriverManager may not know), for the pool.
final class DriverBackedDataSource implements DataSource {
   private final String url;
   private final Driver driver;
   private final Properties properties;
   private int loginTimeout;
   private PrintWriter logWriter;

   DriverBackedDataSource(@NotNull String url, @NotNull Driver driver, @NotNull Properties properties) {
      this.url = url;
      this.driver = driver;
      this.properties = properties;
   }

   @Override
   public Connection getConnection() throws SQLException {
      Connection connection = this.driver.connect(this.url, this.properties);
      if (connection == null) {
         throw new SQLException("The driver does not accept the URL");
      }
      return connection;
   }

   @Override
   public Connection getConnection(String username, String password) throws SQLException {
      Properties properties = new Properties();
      properties.putAll(this.properties);
      properties.put("user", username);
      properties.put("password", password);
      Connection connection = this.driver.connect(this.url, properties);
      if (connection == null) {
         throw new SQLException("The driver does not accept the URL");
      }
      return connection;
   }

   @Override
   public PrintWriter getLogWriter() {
      return this.logWriter;
   }

   @Override
   public void setLogWriter(PrintWriter out) {
      this.logWriter = out;
   }

   // In seconds.
   @Override
   public void setLoginTimeout(int seconds) {
      this.loginTimeout = seconds;
   }

   @Override
   public int getLoginTimeout() {
      return this.loginTimeout;
   }

   @Override
   public Logger getParentLogger() throws SQLFeatureNotSupportedException {
      return this.driver.getParentLogger();
   }

   @Override
   public <T> T unwrap(Class<T> type) throws SQLException {
      if (type.isInstance(this)) {
         return type.cast(this);
      }
      throw new SQLException("Not a wrapper of " + type.getName());
   }

   @Override
   public boolean isWrapperFor(Class<?> type) {
      return type.isInstance(this);
   }
}
