package welsara;

import java.io.Closeable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;

// A statement handed to another plugin: closing it also closes the connection it was prepared on.
final class ConnectionStatement implements InvocationHandler {
   private final PreparedStatement statement;
   private final Closeable connection;

   private ConnectionStatement(PreparedStatement statement, Closeable connection) {
      this.statement = statement;
      this.connection = connection;
   }

   static PreparedStatement wrap(PreparedStatement statement, Closeable connection) {
      return (PreparedStatement) Proxy.newProxyInstance(ConnectionStatement.class.getClassLoader(), new Class[]{PreparedStatement.class},
              new ConnectionStatement(statement, connection));
   }

   @Override
   public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      try {
         Object result = method.invoke(this.statement, args);
         if (method.getName().equals("close") && (args == null || args.length == 0)) {
            this.connection.close();
         }
         return result;
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
   }
}
