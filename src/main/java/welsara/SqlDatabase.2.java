package welsara;
import java.io.Closeable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import welsara.api.Database;

import org.jetbrains.annotations.NotNull;

final class SqlDatabase extends Startable {
   protected static final LibraryLoader emptyHolder;
   private ConnectionSource connectionSource;
   private AtomicBoolean initialized = new AtomicBoolean();
   private final ValueSupplier2 cachedTables = LazyFactory.create((Condition) new LoggerSupplier(this));
   private final ValueSupplier2 cachedStatements = LazyFactory.create((Condition) new GzServiceSupplier(this));
   private AbstractDatabase queryExecutor;
   private long lastUpdate;
   private CommandResult[] listeners;
   private boolean enabled;
   private final AtomicBoolean closing;
   private boolean debug;
   private byte mode;
   private long startTime;
   protected static final int MIGRATION_VERSION;
   protected static final String TABLE_PREFIX;
   private static String[] strings;

   private final void logStatus() {
      int retries = ((JDBCBackendService) this.context.getService(JDBCBackendService.class)).getSession().getRetries();
      ConnectionSource source = this.getSchema();
      Pool pool = source == null ? null : source.getPool();
      // Active connections count as 0 when there is no source or no pool.
      int active = pool == null ? 0 : pool.getActiveConnections();
      int pending = ((DatabaseImpl) Database.get()).getQueuedQueries();
      ValueSupplier2 stackTraces = LazyFactory.create((Condition) new PoolStateSupplier(this));
      this.context.getLogger().severe(strings[100] + active + strings[101] + retries);
      // Extra detail is logged only while queries are queued.
      if (pending > 0) {
         this.context.getLogger().severe(strings[102] + pending + strings[103]);
         this.context.getLogger().severe(strings[104] + retries + strings[105]);
         Collection collection = (Collection) resolveList(stackTraces);
         // Stack traces are appended only when the list is not empty.
         if (!collection.isEmpty()) {
            this.context.getLogger().severe(strings[106]
                    + IterableUtils.joinToString$default((Iterable) resolveList(stackTraces), (CharSequence) strings[107], null, null, 0, null, null, 62, null)
                    + ']');
         }
      }
   }

   /**
    * This gives other classes access to the private createTables.
    */
   public static final void access$createTables(SqlDatabase database, Statement statement) {
      database.createTables(statement);
   }

   public final void migrate(@NotNull Database2 db, long delay, boolean sync) {
      try {
         JDBCBackendService plugin = (JDBCBackendService) context.getService(JDBCBackendService.class);
         DatabaseConfig session = plugin.getSession();
         String activeDialect = session.getMessageFormat();
         String oldMigration = session.getToken();
         String selectTable = SqlQuery.of(Checks.stringPlus(strings[222], DataType.ALL));
         CharSequence selectCondition = (CharSequence) strings[223];
         CharSequence[] selectParts = new CharSequence[2];
         selectParts[0] = SqlQuery.box(selectTable);
         selectParts[1] = selectCondition;
         for (CharSequence part : selectParts) {
            // An empty table or condition is rejected before any statement is prepared.
            if (part.length() == 0) {
               throw new IllegalArgumentException(strings[224]);
            }
         }
         StatementBuilder select = db.prepare(SqlQuery.box(SqlQuery.of(SqlQuery.asString(selectTable) + strings[225] + selectCondition)));
         select.setString(oldMigration);
         ResultSet rsVersion = ScriptRunner.executeQuery(select);
         try {
            // If there is no row yet, one is inserted. If a row holds a different value, it is
            // updated and the server-scoped tables follow. An equal value changes nothing.
            if (!rsVersion.next()) {
               DataType table = DataType.ALL;
               CharSequence columns = (CharSequence) strings[226];
               // one placeholder per column: count the separators
               int separators = 0;
               // Each comma adds one placeholder. For example, "a,b,c" gives 2 separators, and a
               // column list with no comma keeps the preset text below.
               for (int index = 0; index < columns.length(); index++) {
                  if (columns.charAt(index) == ',') {
                     separators++;
                  }
               }
               String placeholders = strings[227];
               if (separators > 0) {
                  StringBuilder builder = new StringBuilder(separators * 2);
                  Iterator iterator = ((Iterable) new NumberRange(0, separators)).iterator();
                  while (iterator.hasNext()) {
                     ((IntIterator) iterator).nextInt();
                     builder.append(strings[228]);
                  }
                  // The last character of the repeated text is dropped. The builder was sized at
                  // two characters per separator.
                  placeholders = TextUtils.dropLast(builder.toString(), 1);
               }
               StatementBuilder insert = db.prepare(SqlQuery.box(SqlQuery.of(strings[229] + table + '(' + columns + strings[230] + (CharSequence) placeholders + ')')));
               // These are bound in the order the columns are listed: the configured value first,
               // then the key.
               String[] args = new String[2];
               args[0] = activeDialect;
               args[1] = oldMigration;
               for (String arg : args) {
                  insert.setString(arg);
               }
               ScriptRunner.executeQuery(insert);
            } else {
               String currentVersion = rsVersion.getString(strings[231]);
               if (!Checks.areEqual((Object) activeDialect, (Object) currentVersion)) {
                  plugin.logMessage((Object) (strings[232] + currentVersion + strings[233] + activeDialect + '"'));
                  String updateTable = SqlQuery.append(SqlQuery.of(Checks.stringPlus(strings[234], DataType.ALL)), (CharSequence) strings[235]);
                  CharSequence updateCondition = (CharSequence) strings[236];
                  CharSequence[] updateParts = new CharSequence[2];
                  updateParts[0] = SqlQuery.box(updateTable);
                  updateParts[1] = updateCondition;
                  for (CharSequence part : updateParts) {
                     if (part.length() == 0) {
                        throw new IllegalArgumentException(strings[237]);
                     }
                  }
                  StatementBuilder update = db.prepare(SqlQuery.box(SqlQuery.of(SqlQuery.asString(updateTable) + strings[238] + updateCondition)));
                  String[] args = new String[2];
                  args[0] = activeDialect;
                  args[1] = oldMigration;
                  for (String arg : args) {
                     update.setString(arg);
                  }
                  ScriptRunner.executeQuery(update);
                  // move every server-scoped table from the stored value to the configured one
                  DataType[] types = DataType.all();
                  int index = 0;
                  int length = types.length;
                  while (index < length) {
                     DataType dataType = types[index];
                     index++;
                     if (dataType.isServerScoped()) {
                        String firstTable = SqlQuery.append(SqlQuery.of(Checks.stringPlus(strings[239], dataType)), (CharSequence) strings[240]);
                        CharSequence firstCondition = (CharSequence) strings[241];
                        CharSequence[] firstParts = new CharSequence[2];
                        firstParts[0] = SqlQuery.box(firstTable);
                        firstParts[1] = firstCondition;
                        for (CharSequence part : firstParts) {
                           if (part.length() == 0) {
                              throw new IllegalArgumentException(strings[242]);
                           }
                        }
                        StatementBuilder first = db.prepare(SqlQuery.box(SqlQuery.of(SqlQuery.asString(firstTable) + strings[243] + firstCondition)));
                        String[] firstArgs = new String[2];
                        firstArgs[0] = activeDialect;
                        // Server-scoped tables are matched on the value read from the row
                        // (currentVersion), not on the key used to find that row.
                        firstArgs[1] = currentVersion;
                        for (String arg : firstArgs) {
                           first.setString(arg);
                        }
                        ScriptRunner.executeQuery(first);
                        String secondTable = SqlQuery.append(SqlQuery.of(Checks.stringPlus(strings[244], dataType)), (CharSequence) strings[245]);
                        CharSequence secondCondition = (CharSequence) strings[246];
                        CharSequence[] secondParts = new CharSequence[2];
                        secondParts[0] = SqlQuery.box(secondTable);
                        secondParts[1] = secondCondition;
                        for (CharSequence part : secondParts) {
                           if (part.length() == 0) {
                              throw new IllegalArgumentException(strings[247]);
                           }
                        }
                        StatementBuilder second = db.prepare(SqlQuery.box(SqlQuery.of(SqlQuery.asString(secondTable) + strings[248] + secondCondition)));
                        String[] secondArgs = new String[2];
                        secondArgs[0] = activeDialect;
                        secondArgs[1] = currentVersion;
                        for (String arg : secondArgs) {
                           second.setString(arg);
                        }
                        ScriptRunner.executeQuery(second);
                     }
                  }
               }
            }
            // The server list is refreshed after either branch. With a zero or negative delay it
            // runs in this thread, otherwise it is scheduled.
            if (delay <= 0L) {
               refreshServerList(db, true, sync);
            } else {
               context.schedule((Runnable) new RefreshTask(this, db, sync), delay);
            }
         } catch (Exception e) {
            // SQL errors go to handleError, while everything else is only reported. Either way,
            // migrate returns normally.
            if (e instanceof SQLException) {
               handleError((Throwable) e);
            } else {
               JDBCBackendService.report$default(plugin, e, 0, 2, null);
            }
         }
      } catch (Throwable undeclared$) {
         // Checked exceptions are rethrown without being declared on the method.
         throw rethrow$(undeclared$);
      }
   }

   public final void scheduleTask(@NotNull Function function) {
      Sender current = (Sender) AbstractCommand.utils.getConfig().get();
      // Without a current sender, the task runs as the context's default sender.
      Sender sender = current == null ? context.getDefaultSender() : current;
      context.schedule((Runnable) new ScopedTask(sender, this, function));
   }

   public final boolean isConnected() {
      ConnectionSource source = this.connectionSource;
      // This method is true only after initialization has completed. Both conditions must hold.
      return Checks.areEqual(source == null ? null : Boolean.valueOf(source.isOpen()), Boolean.valueOf(false)) && initialized.get();
   }

   public final int executeUpdate(@NotNull StatementBuilder statement) {
      return queryExecutor.update(statement);
   }

   public static boolean connect$default(SqlDatabase database, int attempts, int mask, Object marker) {
      // Bit 1 of the mask means attempts was not given, so it defaults to 1.
      if ((mask & 1) != 0) {
         attempts = 1;
      }
      return database.connect(attempts);
   }

   public final Database2 openConnection(boolean force) {
      // In mode 0, with the lookup available, only a forced call may open a connection.
      if (context.getMode() == 0 && PluginLookup.instance.isAvailable() && !force) {
         throw new AssertionError(strings[158]);
      }
      Connection connection = fetchConnection();
      // With no connection, no live source, or debug on, a FallbackDatabase is returned instead of
      // a plain Database2.
      return connection != null && isConnected() && !debug
              ? new Database2(context, connection)
              : (Database2) new FallbackDatabase(context, connection);
   }

   private final void ensureColumns(Database2 db, Statement stmt) {
      try {
         for (DataType dataType : DataType.all()) {
            String defaultData = dataType.getName(Locale.getDefault());
            String legacy = DataType.getName$default(dataType, null, 1, null);
            // The statement is sent only when the localized name differs from the default name,
            // the default-named column is missing and the localized column exists. A second run
            // therefore finds the default column and does nothing.
            if (!Checks.areEqual((Object) defaultData, (Object) legacy) && !db.hasColumn(legacy) && db.hasColumn(defaultData)) {
               this.context.getLogger().info(strings[67] + defaultData + strings[68] + legacy + '"');
               stmt.execute(strings[69] + defaultData + strings[70] + legacy);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   public final void initialize(long startTime, boolean ensureTables, boolean ensureIndexes, boolean ensureColumns) {
      try {
         JDBCBackendService plugin = (JDBCBackendService) this.context.getService(JDBCBackendService.class);
         DatabaseConfig session = plugin.getSession();
         Connection connection = this.fetchConnection();
         // Without a connection, initialize does nothing at all, not even the timing log.
         if (connection != null) {
            AutoCloseable connectionCloseable = (AutoCloseable) connection;
            Throwable connectionError = null;
            try {
               Connection opened = (Connection) connectionCloseable;
               AutoCloseable statementCloseable = (AutoCloseable) opened.createStatement();
               Throwable statementError = null;
               try {
                  Statement stmt = (Statement) statementCloseable;
                  String type = session.getStorageType();
                  String typePrefix = Checks.stringPlus(strings[193], (Object) session.getServerDialect());
                  // An empty server dialect falls back to the plain prefix.
                  if (TextUtils.isEmpty((CharSequence) session.getServerDialect())) {
                     typePrefix = strings[194];
                  }
                  String defaultType = strings[195];
                  String extraType = strings[196];
                  // An unsupported storage type overrides the prefix and both column types,
                  // including any dialect choice made above.
                  if (!emptyHolder.isSupported(type)) {
                     typePrefix = strings[197];
                     defaultType = strings[198];
                     extraType = strings[199];
                  }
                  String pkPrefix = emptyHolder.getDialect(type);
                  String pkSuffix = Checks.areEqual((Object) type, (Object) strings[200]) ? strings[201] : strings[202];
                  Closeable dbCloseable = (Closeable) new Database2(this.context, opened);
                  Throwable dbError = null;
                  try {
                     Database2 db = (Database2) dbCloseable;
                     // This runs before the batch is built. Its result later decides whether the
                     // extra statement on the ALL table is sent.
                     boolean upgradeTask = setupDatabase(db, defaultType, typePrefix, pkPrefix, pkSuffix, false);
                     boolean lastMigration = emptyHolder.usesBatch(type);
                     if (ensureTables) {
                        // The tables are queued in a fixed order and sent as a single batch.
                        stmt.addBatch(buildTableStatement(DataType.BANS, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                        stmt.addBatch(buildTableStatement(DataType.WARNINGS, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                        stmt.addBatch(buildTableStatement(DataType.IP_BANS, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                        stmt.addBatch(buildTableStatement(DataType.MUTES, defaultType, typePrefix, pkPrefix, pkSuffix).toString());
                     }
                     if (ensureIndexes) {
                        stmt.addBatch(SqlQuery.box(formatSql(typePrefix, defaultType, pkPrefix, pkSuffix)).toString());
                     }
                     // These tables are added only when the storage type uses batching and column
                     // setup was requested.
                     if (ensureColumns && lastMigration) {
                        CharSequence allColumns = (CharSequence) ('(' + pkPrefix + strings[203] + defaultType + strings[204] + defaultType
                                + strings[205] + pkSuffix + ')' + typePrefix + ' ' + defaultType);
                        stmt.addBatch(SqlQuery.box(SqlQuery.of(strings[206] + DataType.ALL + allColumns)).toString());
                        CharSequence serverColumns = (CharSequence) ('(' + pkPrefix + strings[207] + extraType + strings[208] + defaultType
                                + strings[209] + pkSuffix + ')' + typePrefix + ' ' + defaultType);
                        stmt.addBatch(SqlQuery.box(SqlQuery.of(strings[210] + DataType.SERVERS + serverColumns)).toString());
                        CharSequence historyColumns = (CharSequence) ('(' + pkPrefix + strings[211] + defaultType + strings[212] + defaultType
                                + strings[213] + defaultType + strings[214] + pkSuffix + ')' + typePrefix + ' ' + defaultType);
                        stmt.addBatch(SqlQuery.box(SqlQuery.of(strings[215] + DataType.HISTORY + historyColumns)).toString());
                     }
                     try {
                        // A failed batch is handled but does not stop start-up. The reload, the
                        // delayed task and the commit still run.
                        executeBatch(stmt);
                     } catch (Exception e) {
                        handleError((Throwable) e);
                     }
                     this.context.schedule((Runnable) new ReloadTask(this));
                     // This is scheduled 200 time units after the immediate reload.
                     this.context.schedule((Runnable) new DelayedTask(this), 200L);
                     try {
                        db.commit();
                     } catch (Exception e) {
                        handleError((Throwable) e);
                     }
                     setCurrentServer((CommandResult) null);
                     if (emptyHolder.isSupported(type) && session.isWarnOnly()) {
                        if (!upgradeTask) {
                           try {
                              stmt.execute(strings[217] + DataType.ALL + strings[218] + DataType.ALL + strings[219]);
                           } catch (SQLException e) {
                              JDBCBackendService.report$default(plugin, e, 0, 2, null);
                           }
                        }
                        // Migration runs only for supported storage types in warn-only mode.
                        migrate$default(this, db, 0L, true, 2, null);
                     }
                     // startTime must come from System.nanoTime(). For example, a difference of
                     // 2,500,000 ns gives 2.5 ms.
                     String elapsed = TimeFormatter.format((System.nanoTime() - startTime) / 1000.0 / 1000.0);
                     this.context.getLogger().info(strings[220] + (Object) elapsed + strings[221]);
                  } catch (Throwable e) {
                     dbError = e;
                     throw e;
                  } finally {
                     // Resources close innermost first: database, then statement, then connection.
                     // Each is handed the body's error, if any.
                     CloseableUtils.closeFinally(dbCloseable, dbError);
                  }
               } catch (Throwable e) {
                  statementError = e;
                  throw e;
               } finally {
                  AutoCloseableUtils.closeFinally(statementCloseable, statementError);
               }
            } catch (Throwable e) {
               connectionError = e;
               throw e;
            } finally {
               AutoCloseableUtils.closeFinally(connectionCloseable, connectionError);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }
}
