package welsara;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

final class WrapperFactory {
   static ResultSet wrapResultSet(ConnectionProxy database, StatementProxy parent, ResultSet resultSet) {
      return new ResultSetWrapper(database, parent, resultSet);
   }

   static PreparedStatement wrapPreparedStatement(ConnectionProxy database, PreparedStatement statement) {
      return new PreparedStatementWrapper(database, statement);
   }

   static Statement wrapStatement(ConnectionProxy database, Statement statement) {
      return new StatementWrapper(database, statement);
   }

   static DatabaseMetaData wrapMetaData(ConnectionProxy database, DatabaseMetaData metaData) {
      return new MetaDataWrapper(database, metaData);
   }

   static ConnectionProxy createConnection(PooledEntry database, Connection connection, OpenStatements connectionPool, LeakDetector logger, long openTime, boolean readOnly, boolean autoCommit) {
      return new ConnectionWrapper(database, connection, connectionPool, logger, openTime, readOnly, autoCommit);
   }

   static CallableStatement wrapCallableStatement(ConnectionProxy database, CallableStatement statement) {
      return new CallableStatementWrapper(database, statement);
   }
}
