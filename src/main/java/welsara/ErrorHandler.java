package welsara;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ErrorHandler extends Startable {
   protected static final LibraryLoader emptyHolder;
   private final ThreadLocal connectionHolder = new ThreadLocal<>();
   private ConnectionSource connectionSource;
   private AtomicBoolean initialized = new AtomicBoolean();
   private final ValueSupplier2 cachedTables = LazyFactory.lazy(new LoggerSupplier(this));
   private final ValueSupplier2 cachedStatements = LazyFactory.lazy(new GzServiceSupplier(this));
   private AbstractDatabase queryExecutor;
   private long lastUpdate;
   private CommandResult currentEndpoint;
   private CommandResult[] listeners;
   private AtomicLong counter;
   private boolean enabled;
   private final AtomicBoolean closing;
   private boolean debug;
   private byte mode;
   private long lastCheck;
   private long startTime;
   private String tablePrefix;
   protected static final int MIGRATION_VERSION;
   protected static final String TABLE_PREFIX;
   private static final String banManagerClassName;
   private static final String managerClassName;
   private static final String entityClassName;
   private static String[] strings;

   static {
      // initStrings() must run before the lines below, because the class names are built from
      // entries of the string table.
      TABLE_PREFIX = "CHARACTER SET utf8 COLLATE utf8_unicode_ci";
      MIGRATION_VERSION = 3000;
      //initialise the String table
      initStrings();

      emptyHolder = new LibraryLoader(null);

      banManagerClassName = strings[411] + TrackedPreparedStatement.class.getName()
              + strings[412];
      managerClassName = strings[413] + ServerManager.class.getName()
              + strings[414];
      entityClassName = strings[415] + StatementBuilder.class.getName() + '.';
   }

   /**
    * The whole stack trace, including causes, goes out as one warning rather than one line per
    * frame.
    */
   public final void logException(@NotNull Throwable exception) {
      StringWriter writer = new StringWriter();
      exception.printStackTrace(new PrintWriter(writer));
      this.logWarnings(writer.toString());
   }

   public final String getTablePrefix() {
      return this.tablePrefix;
   }

   public final String resolveDialect(@NotNull String type) {
      // Only an exact, case-sensitive match selects the first value; every other type, including
      // an empty one, falls through to the second.
      return Checks.areEqual((Object)type, (Object)strings[78]) ? strings[79] : strings[80];
   }

   public final void setDebug(boolean value) {
      this.debug = value;
   }

   public final EmptyResultSet executeQuery(@NotNull StatementBuilder statement) {
      this.queryExecutor.execute(statement);
      // The executor's outcome is not passed back; callers always get an empty result.
      return EmptyResult.get();
   }

   public final void setCurrentServer(@Nullable CommandResult value) {
      this.currentEndpoint = value;
   }

   private final PunishmentNotifier getSession() {
      return (PunishmentNotifier)this.cachedStatements.getValue();
   }

   private final void disable() {
      // compareAndSet lets the shutdown path run once; every later call only logs the severe
      // message.
      if (this.closing.compareAndSet(false, true)) {
         this.plugin.getLogger().warning(strings[96]);
         Plugin hook = (Plugin)plugin.getRegistry().get(strings[97]);
         if (hook != null) hook.runTask(plugin.getServer());
      } else {
         this.plugin.getLogger().severe(strings[98]);
      }
   }

   public final ConnectionSource getSchema() {
      return this.connectionSource;
   }

   public static final String getManagerClassName() {
      return managerClassName;
   }

   public final List parseJdbcConfigs(@NotNull BansPlugin plugin) {
      String[] entries = plugin.getSession().getIgnoredNames();
      // One spec per entry, in entry order.
      Collection configs = new ArrayList<>(entries.length);

      for (String entry : entries) {
         String separator = strings[71];
         // split into at most four parts: driver, host, database and an optional port
         Collection dbConfig = (Collection)new TextPattern(separator).split(entry, 4);
         String[] dbData = (String[])dbConfig.toArray(new String[0]);
         if (plugin.isDebugEnabled()) {
            String debugMessage = strings[73];
            String arrayString = Arrays.toString(dbData);
            plugin.logMessage(Checks.concat(debugMessage, (Object)arrayString));
         }

         // The database and port parts are optional and come back null when absent.
         String database = (String)ArrayUtils.getOrNull(dbData, 2);
         String port = (String)ArrayUtils.getOrNull(dbData, 3);
         if (port != null) {
            // When a port is given, it replaces a marker string inside the database part.
            database = database == null ? null : StringSearch.replace(database, strings[75], port, false, 4, (Object)null);
         }
         // The first two parts are read directly, so every entry needs at least a driver and a
         // host. Locale.ENGLISH keeps lowercasing independent of the default locale.
         String lowerCaseConfig = dbData[0].toLowerCase(Locale.ENGLISH);
         configs.add(new DriverSpec(lowerCaseConfig, dbData[1], database, port));
      }

      return (List)configs;
   }

   private final void runStatementBatch(String[] tables, Statement data, DataType tablePrefix) {
      try {
         Collection queries = new ArrayList<>(tables.length);

         for (String index : tables) {
            queries.add(strings[384] + tablePrefix + '_' + index + strings[385] + tablePrefix
                    + strings[386] + index + ')');
         }

         // Statements run in list order. The first SQLException skips the rest and is reported,
         // not thrown.
         for (String query : (Iterable<String>)(List)queries) {
            data.execute(query);
         }
      } catch (SQLException exception) {
         BansPlugin.reportError(this.getPlugin(), exception, 0, 2, (Object)null);
      }

   }

   public final boolean isActive() {
      if (this.getPlugin().getSession().isWarnOnly()) {
         CommandResult server = this.currentEndpoint;
         // A missing endpoint counts as inactive, so this is true only in warn-only mode with a
         // current server that is active.
         if (Checks.areEqual(server == null ? null : Boolean.valueOf(server.isActive()), Boolean.valueOf(true))) {
            return true;
         }
      }

      return false;
   }

   public final void refreshServers(@NotNull QueryRunner runner, boolean announce, boolean force) {
      try {
         // skip if refreshed within the last three seconds, unless forced
         if (System.currentTimeMillis() - this.counter.get() < 3000L && !force) {
            return;
         }
         BansPlugin bansPlugin = (BansPlugin)this.plugin.getComponent(BansPlugin.class);
         String serverName = bansPlugin.getSession().getServerName();
         ArrayList servers = new ArrayList<>();
         boolean found = false;
         try (StatementBuilder statement = runner.prepare(SqlFormat.finish(SqlFormat.prepare(Checks.concat(strings[140], DataType.SERVERS))));
              ResultSet set = this.runQuery(statement)) {
            while (set.next()) {
               CommandResult server = new CommandResult(set.getLong(strings[141]), set.getString(strings[142]), set.getString(strings[143]));
               servers.add(server);
               // Only the first row whose name matches becomes current. Later rows with the same
               // name are only listed.
               if (!found && Checks.areEqual((Object)server.getName(), (Object)serverName)) {
                  found = true;
                  this.setCurrentServer(server);
                  // An id of 65535 or more ends the refresh early, with a reload scheduled at a
                  // delay of 200. The listeners and the refresh timestamp stay unchanged, so the
                  // next call is not throttled.
                  if (server.getId() >= 65535L) {
                     this.plugin.getLogger().severe(strings[144]);
                     Statements.runOnce(runner.prepare(SqlFormat.finish(SqlFormat.prepare(Checks.concat(strings[145], DataType.SERVERS)))));
                     this.resetState(System.nanoTime(), false, false, true);
                     QueryRunner.update(runner, Queries.SERVER, null, 0L, 2, null);
                     QueryRunner.update(runner, Queries.SERVER, null, 1L, 2, null);
                     this.plugin.runLater(new ServerReloadTask(this), 200L);
                     return;
                  }
               }
            }
         }

         // The listener array is swapped only after the full scan, so readers never see a partial
         // list.
         this.listeners = (CommandResult[])servers.toArray(new CommandResult[0]);
         CommandResult current = this.currentEndpoint;
         if (announce && current != null) {
            String label = strings[147];
            String key = current.getKey();
            Checks.checkNotNull((Object)key);
            bansPlugin.logMessage(Checks.concat(label, (Object)key));
            String id = String.valueOf(current.getId());
            if (current.isPrimary()) {
               id = Checks.concat(id, (Object)strings[148]);
            }
            StringBuilder builder = new StringBuilder().append(strings[149]);
            String name = current.getName();
            Checks.checkNotNull((Object)name);
            bansPlugin.logMessage(builder.append(name).append(strings[150]).append(id).append('>').toString());
         }
         // The timestamp is set only on completion. With counter=10000, a call at 12500 is skipped
         // and a call at 13000 runs.
         this.counter.set(System.currentTimeMillis());
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

}
