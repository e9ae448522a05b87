/*
 * Reaches HikariCP's ProxyFactory static methods by reflection, picking each by name. Each wrapper
 * forwards its arguments in order and casts the result to the JDBC type it returns. The factory
 * class and its method list are looked up again on every call.
 */
package welsara;

import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import com.zaxxer.hikari.pool.ProxyConnection;
import com.zaxxer.hikari.pool.ProxyStatement;
import com.zaxxer.hikari.util.FastList;

// The JDBC wrappers of the pool's connections: HikariCP's own (its ProxyFactory, which the pool uses itself).
final class WrapperFactory {
   static ResultSet wrapResultSet(ProxyConnection database, ProxyStatement parent, ResultSet resultSet) {
      return (ResultSet) call("getProxyResultSet", database, parent, resultSet);
   }

   static PreparedStatement wrapPreparedStatement(ProxyConnection database, PreparedStatement statement) {
      return (PreparedStatement) call("getProxyPreparedStatement", database, statement);
   }

   static Statement wrapStatement(ProxyConnection database, Statement statement) {
      return (Statement) call("getProxyStatement", database, statement);
   }

   static DatabaseMetaData wrapMetaData(ProxyConnection database, DatabaseMetaData metaData) {
      return (DatabaseMetaData) call("getProxyDatabaseMetaData", database, metaData);
   }

   // database is the pool's entry, logger its leak task; the open time is the entry's own.
   static ProxyConnection createConnection(Object database, Connection connection, FastList connectionPool, Object logger, long openTime, boolean readOnly, boolean autoCommit) {
      // readOnly and autoCommit are boxed into the varargs array and unboxed again by invoke. The
      // reflective call receives six values, and openTime is not among them.
      return (ProxyConnection) call("getProxyConnection", database, connection, connectionPool, logger, readOnly, autoCommit);
   }

   static CallableStatement wrapCallableStatement(ProxyConnection database, CallableStatement statement) {
      return (CallableStatement) call("getProxyCallableStatement", database, statement);
   }

   /**
    * Takes the first declared method with a matching name, so overloads are not told apart.
    * setAccessible allows non-public methods to be called, and invoke(null, …) requires a static
    * one. A method that throws surfaces as IllegalStateException around InvocationTargetException.
    * Arguments that do not fit raise IllegalArgumentException, which is not a
    * ReflectiveOperationException, so it escapes unwrapped.
    */
   private static Object call(String name, Object... args) {
      try {
         for (Method method : Class.forName("com.zaxxer.hikari.pool.ProxyFactory").getDeclaredMethods()) {
            if (method.getName().equals(name)) {
               method.setAccessible(true);
               return method.invoke(null, args);
            }
         }
         // Reached when no declared method has this name. The catch below then wraps it into
         // IllegalStateException.
         throw new NoSuchMethodException(name);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }
}
