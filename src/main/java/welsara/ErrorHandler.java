/*
 * Manages the plugin's SQL storage. It parses the configured driver entries, picks the one
 * matching the storage type, builds a JDBC URL and a HikariCP pool over a driver-backed data
 * source, and resizes the plugin's executor to fit that pool. When a local database file exists,
 * connect(long, String) first opens a second handler on that file, connects this one to the
 * configured target, copies every table across and renames the file. After connecting,
 * refreshServerList loads the servers table into the servers array and sets the current endpoint.
 * findSession searches that array and reloads it once on a miss. Messages, SQL fragments and
 * property names come from the static strings array, which initStrings fills in the static block
 * before the class-name fields that index into it.
 */
package welsara;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import javax.sql.DataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Most of the state used here (connectionSource, servers, currentEndpoint, connectionHolder,
 * queryExecutor, counter, closing, initialized) is inherited from SqlDatabase. This class reads
 * and assigns those fields directly rather than through accessors.
 */
final class ErrorHandler extends SqlDatabase {
   protected static final int MIGRATION_VERSION;
   /**
    * Despite the field's name, this holds a character-set and collation clause, assigned in the
    * static block below.
    */
   protected static final String TABLE_PREFIX;
   /**
    * Built in the static block from HikariCP's ProxyConnection class name wrapped between strings
    * 413 and 414. It is exposed only through getManagerClassName.
    */
   private static final String managerClassName;

   static {
      TABLE_PREFIX = "CHARACTER SET utf8 COLLATE utf8_unicode_ci";
      MIGRATION_VERSION = 3000;
      //initialise the String table
      initStrings();

      // This shared static loader is created once per class load. connect(BansPlugin) asks it
      // whether a storage type belongs to the MySQL family when choosing the default port and the
      // init SQL.
      libraryLoader = new LibraryLoader(null);

      // These three fields read strings 411 to 415, so they depend on initStrings having filled
      // the table first. Moved above that call, they would throw and fail class initialisation.
      // Using getName() on class literals makes the names follow the runtime package of the Hikari
      // proxy classes.
      banManagerClassName = strings[411] + com.zaxxer.hikari.pool.ProxyPreparedStatement.class.getName()
              + strings[412];
      managerClassName = strings[413] + com.zaxxer.hikari.pool.ProxyConnection.class.getName()
              + strings[414];
      // Ends with a '.' appended after StatementBuilder's fully qualified class name.
      entityClassName = strings[415] + StatementBuilder.class.getName() + '.';
   }

   // The storage types whose database several servers can share (and sync through).
   static final Set<String> SUPPORTED_TYPES = new HashSet<>(Arrays.asList("mysql", "mariadb"));

   /**
    * Only hands the plugin to SqlDatabase. No pool exists until connect(BansPlugin) succeeds.
    */
   ErrorHandler(@NotNull LitePlugin plugin) {
      super(plugin);
   }

   // The settings of the storage (saveStorageType records the storage type in config.yml).
   final DatabaseConfig getSettings() {
      return this.getPlugin().getSession();
   }

   @Override
   public final HikariDataSource getDataSource() {
      // Null until connect(BansPlugin) builds a pool. That method sets the field to null at the
      // start of every attempt, so a failed attempt leaves it null rather than pointing at an
      // older pool.
      return this.connectionSource;
   }

   public final ServerEntry getServerInfo() {
      // Returns currentEndpoint exactly as last set by refreshServerList or setCurrentServer. It
      // may be null, for example before the first refresh or when no row matched this server's
      // name.
      return this.getCurrentEndpoint();
   }

   // The timezone set by the admin command (kept in tablePrefix).
   public final String getTimezone() {
      return this.getTablePrefix();
   }

   // The connection bound to the running thread, for the placeholders of a message.
   public final DatabaseConnection getFormatOptions() {
      // Casts whatever this thread last stored in connectionHolder. connect(long, String) stores
      // the migration target here and removes it in its finally block, so outside that window the
      // value depends on other users of the holder.
      return (DatabaseConnection) this.connectionHolder.get();
   }

   // What a broadcast shows for the storage: this server's name.

   public final boolean isVerbose() {
      return this.getPlugin().isDebugEnabled();
   }

   // Closes the pool; start() connects again.
   public final void reset() {
      this.close();
   }

   // Runs the function with a connection on the plugin's executor, as the current command's sender (ScopedTask).
   public final void submit(@NotNull Function function) {
      this.scheduleTask(function);
   }

   // Bit 0 of mask: reserved takes its default, 2.
   public static boolean setModeAndCompare(ErrorHandler handler, int reserved, int mask, Object marker) {
      // Worked example: with mask 1 (or 3), hasFreeSlots(2) is called whatever reserved holds.
      // With mask 0, the reserved argument passes through unchanged. marker is not read.
      return handler.hasFreeSlots((mask & 1) != 0 ? 2 : reserved);
   }

   /**
    * The whole stack trace, including every "Caused by" section, is rendered into one string.
    * logWarnings then splits it into lines and may sanitise them.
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
      // Chooses between two strings-table entries: entry 79 when type equals entry 78, and entry
      // 80 for any other value.
      return Checks.areEqual((Object)type, (Object)strings[78]) ? strings[79] : strings[80];
   }

   public final void setDebug(boolean value) {
      this.debug = value;
   }

   public final EmptyResultSet executeQuery(@NotNull StatementBuilder statement) {
      // Runs the statement only for its effect and discards any result. Callers always get the
      // shared object from EmptyResult.get(), whatever the statement returned.
      this.queryExecutor.executeAny(statement);
      return EmptyResult.get();
   }

   public final void setCurrentServer(@Nullable ServerEntry value) {
      this.currentEndpoint = value;
   }

   private final PunishmentNotifier getSession() {
      // The cached value is cast to PunishmentNotifier. Any other stored type would fail here with
      // ClassCastException.
      return (PunishmentNotifier)this.cachedStatements.getValue();
   }

   final void disable() {
      // compareAndSet lets only the first caller log the warning and run the shutdown hook. Any
      // later call finds closing already true and logs the severe message instead, until something
      // clears the flag.
      if (this.closing.compareAndSet(false, true)) {
         this.plugin.getLogger().warning(strings[96]);
         // The command is looked up by name on every call. If it is not registered, the first call
         // only logs the warning and runs nothing.
         AdminCommand hook = (AdminCommand)plugin.getCommandRegistry().getCommand(strings[97]);
         if (hook != null) hook.runTask(plugin.getConsole());
      } else {
         this.plugin.getLogger().severe(strings[98]);
      }
   }

   public static final String getManagerClassName() {
      return managerClassName;
   }

   /**
    * Turns each configured driver entry into one DriverSpec, keeping config order.
    * connect(BansPlugin) later scans this list and takes the first spec whose name equals the
    * configured storage type.
    */
   public final List parseJdbcConfigs(@NotNull BansPlugin plugin) {
      String[] entries = plugin.getSession().getDrivers();
      Collection configs = new ArrayList<>(entries.length);

      for (String entry : entries) {
         String separator = strings[71];
         // split into at most four parts: driver, host, database and an optional port
         Collection dbConfig = (Collection)new TextPattern(separator).split(entry, 4);
         String[] dbData = (String[])dbConfig.toArray(new String[0]);
         // Debug output shows the raw split parts, before any port substitution.
         if (plugin.isDebugEnabled()) {
            String debugMessage = strings[73];
            String arrayString = Arrays.toString(dbData);
            plugin.logMessage(Checks.concat(debugMessage, (Object)arrayString));
         }

         // Indexes 2 and 3 are read through getOrNull, while indexes 0 and 1 are read directly
         // below. An entry that splits into fewer than two parts therefore throws
         // ArrayIndexOutOfBoundsException when dbData[1] is read.
         String database = (String)ArrayUtils.getOrNull(dbData, 2);
         String port = (String)ArrayUtils.getOrNull(dbData, 3);
         // When a port is present, occurrences of entry 75 inside the database part are replaced
         // with the port. A null database part stays null.
         if (port != null) {
            database = database == null ? null : StringSearch.replace(database, strings[75], port, false, 4, (Object)null);
         }
         // Lowercases with Locale.ENGLISH so the result does not depend on the server's default
         // locale (for example, the Turkish dotless i) when names are compared later.
         String lowerCaseConfig = dbData[0].toLowerCase(Locale.ENGLISH);
         // Constructor argument order: lowercased driver name, host part, database part after port
         // substitution, then port.
         configs.add(new DriverSpec(lowerCaseConfig, dbData[1], database, port));
      }

      return (List)configs;
   }

   /**
    * Builds one statement per column from three strings-table fragments. For table T and column c
    * the text is entry 384 + "T_c" + entry 385 + "T" + entry 386 + "c)". For example, column uuid
    * yields an identifier T_uuid and ends with "uuid)".
    */
   final void runStatementBatch(String[] columns, Statement statement, DataType table) {
      try {
         // Every query string is built before any is executed, so a failure while building runs
         // nothing.
         Collection queries = new ArrayList<>(columns.length);

         for (String column : columns) {
            queries.add(strings[384] + table + '_' + column + strings[385] + table
                    + strings[386] + column + ')');
         }

         // Statements run in column order on the caller's Statement. The first SQLException ends
         // the loop: earlier columns stay applied, later ones are skipped, and the error is
         // reported to the plugin instead of being thrown.
         for (String query : (Iterable<String>)(List)queries) {
            statement.execute(query);
         }
      } catch (SQLException exception) {
         BansPlugin.reportError(this.getPlugin(), exception, 0, 2, (Object)null);
      }

   }

   public final boolean isActive() {
      // When sync is off the endpoint is not consulted at all and the result is false.
      if (this.getPlugin().getSession().isSync()) {
         ServerEntry server = this.currentEndpoint;
         // A missing endpoint counts as inactive, so this is true only with sync on and a
         // current server that is active.
         if (Checks.areEqual(server == null ? null : Boolean.valueOf(server.isActive()), Boolean.valueOf(true))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Reloads the servers table into the servers array and sets the current endpoint to the first
    * row whose name equals this server's configured name. counter receives the timestamp only
    * after a full pass, so the early return on an oversized id leaves the throttle open for the
    * next call.
    */
   public final void refreshServerList(@NotNull DatabaseConnection database, boolean announce, boolean force) {
      try {
         // skip if refreshed within the last three seconds, unless forced
         if (System.currentTimeMillis() - this.counter.get() < 3000L && !force) {
            // Example: last refresh at 10 000 ms and a call at 12 500 ms gives a difference of 2
            // 500, which is under 3 000, so the call returns here unless force is set. A call at
            // 13 000 ms proceeds.
            return;
         }
         // The component is cast and used without a null check. If BansPlugin is absent, the
         // NullPointerException lands in the outer catch and is rethrown.
         BansPlugin bansPlugin = (BansPlugin)this.plugin.getComponent(BansPlugin.class);
         String serverName = bansPlugin.getSession().getServerName();
         ArrayList servers = new ArrayList<>();
         boolean found = false;
         // try-with-resources closes both the result set and the statement, including on the early
         // return inside the loop.
         try (StatementBuilder statement = database.prepare(TemplateString.finish(TemplateString.prepare(Checks.concat(strings[140], DataType.SERVERS))));
              ResultSet set = this.query(statement)) {
            while (set.next()) {
               ServerEntry server = new ServerEntry(set.getLong(strings[141]), set.getString(strings[142]), set.getString(strings[143]));
               servers.add(server);
               // found keeps the first matching row as the current server. Later rows with the
               // same name are still added to the list but do not replace it.
               if (!found && Checks.areEqual((Object)server.getName(), (Object)serverName)) {
                  found = true;
                  this.setCurrentServer(server);
                  // An id of 65535 or above starts a reset. It logs, runs the statement from entry
                  // 145 on the servers table, reinitialises, issues two updates with values 0 and
                  // 1, schedules another refresh after a delay of 200 and returns. The servers
                  // array and counter are not updated, even though setCurrentServer already
                  // received the oversized entry.
                  if (server.getId() >= 65535L) {
                     this.plugin.getLogger().severe(strings[144]);
                     StatementRunner.runOnce(database.prepare(TemplateString.finish(TemplateString.prepare(Checks.concat(strings[145], DataType.SERVERS)))));
                     this.initialize(System.nanoTime(), false, false, true);
                     DatabaseConnection.update(database, DataType.SERVERS, null, 0L, 2, null);
                     DatabaseConnection.update(database, DataType.SERVERS, null, 1L, 2, null);
                     this.plugin.runTaskLater(new ServerListRefreshTask(this), 200L);
                     return;
                  }
               }
            }
         }

         // The server array is swapped only after the full scan, so readers never see a partial
         // list.
         this.servers = (ServerEntry[])servers.toArray(new ServerEntry[0]);
         ServerEntry current = this.currentEndpoint;
         // Logs only when announce is set and an endpoint exists. If no row matched on this pass,
         // the endpoint is whatever an earlier refresh or setCurrentServer left there.
         if (announce && current != null) {
            String label = strings[147];
            String key = current.getKey();
            Checks.checkNotNull((Object)key);
            bansPlugin.logMessage(Checks.concat(label, (Object)key));
            String id = String.valueOf(current.getId());
            // Primary servers get entry 148 appended to their id text. For example, id 3 is logged
            // as "3" followed by that marker.
            if (current.isPrimary()) {
               id = Checks.concat(id, (Object)strings[148]);
            }
            StringBuilder builder = new StringBuilder().append(strings[149]);
            String name = current.getName();
            Checks.checkNotNull((Object)name);
            bansPlugin.logMessage(builder.append(name).append(strings[150]).append(id).append('>').toString());
         }
         // Written only after a completed pass, so the three-second throttle above is measured
         // from the last successful refresh.
         this.counter.set(System.currentTimeMillis());
      } catch (Throwable undeclared) {
         // Every Throwable, including an SQLException from the query, goes through rethrow and its
         // result is thrown, so callers see it without a throws clause.
         throw rethrow(undeclared);
      }
   }


   // Fills the class's string table with decoded constants.
   private static final void initStrings() {
      // Entries are positional: every strings[n] in this class depends on this order. Inserting or
      // removing an entry shifts all later indices and silently changes which text each use site
      // receives.
      strings = new String[]{
         StringDecoder.decode("", -2082619317),
         StringDecoder.decode("", -30556773),
         StringDecoder.decode("", -1046159024),
         StringDecoder.decode("", 1683548483),
         StringDecoder.decode("", 1970742600),
         StringDecoder.decode("", 833474667),
         StringDecoder.decode("", -483087069),
         StringDecoder.decode("", 768281805),
         StringDecoder.decode("", 1865509106),
         StringDecoder.decode("", -1443193826),
         StringDecoder.decode("", 845159254),
         StringDecoder.decode("", -232098161),
         StringDecoder.decode("", 1576981427),
         StringDecoder.decode("", 1032296475),
         StringDecoder.decode("", -1935982818),
         StringDecoder.decode("", -1479511434),
         StringDecoder.decode("", 1009897700),
         StringDecoder.decode("", -1056939481),
         StringDecoder.decode("", 723248741),
         StringDecoder.decode("", 2047497786),
         StringDecoder.decode("", -1668079093),
         StringDecoder.decode("", -23278482),
         StringDecoder.decode("", -1411914627),
         StringDecoder.decode("", -312981882),
         StringDecoder.decode("", 919927800),
         StringDecoder.decode("", 947815478),
         StringDecoder.decode("", 1461528977),
         StringDecoder.decode("", 1321735041),
         StringDecoder.decode("", -561681262),
         StringDecoder.decode("", -187919733),
         StringDecoder.decode("", -18720457),
         StringDecoder.decode("", 743618486),
         StringDecoder.decode("", -2042596242),
         StringDecoder.decode("", -622117505),
         StringDecoder.decode("", -235555684),
         StringDecoder.decode("", -1160334690),
         StringDecoder.decode("", -1205404620),
         StringDecoder.decode("", -1146307964),
         StringDecoder.decode("", 279667382),
         StringDecoder.decode("", 1401031019),
         StringDecoder.decode("", 1231916388),
         StringDecoder.decode("", 319134419),
         StringDecoder.decode("", -788830047),
         StringDecoder.decode("", -541595376),
         StringDecoder.decode("", 1458647372),
         StringDecoder.decode("", 657109276),
         StringDecoder.decode("", -1382332755),
         StringDecoder.decode("", 2142031139),
         StringDecoder.decode("", 148878233),
         StringDecoder.decode("", -1546768696),
         StringDecoder.decode("", -2035702494),
         StringDecoder.decode("", -184060683),
         StringDecoder.decode("", -1630843500),
         StringDecoder.decode("", -1155392619),
         StringDecoder.decode("", 730745270),
         StringDecoder.decode("", -1618583486),
         StringDecoder.decode("", -855887993),
         StringDecoder.decode("", -1325205991),
         StringDecoder.decode("", -1212660755),
         StringDecoder.decode("", -1748930469),
         StringDecoder.decode("", -1019137674),
         StringDecoder.decode("", 558177029),
         StringDecoder.decode("", 464289844),
         StringDecoder.decode("", 1642737384),
         StringDecoder.decode("", -1388360081),
         StringDecoder.decode("", 374555896),
         StringDecoder.decode("", -1186616946),
         StringDecoder.decode("", 1868023101),
         StringDecoder.decode("", -947767448),
         StringDecoder.decode("", 1691194195),
         StringDecoder.decode("", -1906576838),
         StringDecoder.decode("", 63543068),
         StringDecoder.decode("", 1893222557),
         StringDecoder.decode("", 618308661),
         StringDecoder.decode("", -762829073),
         StringDecoder.decode("", -1550092853),
         StringDecoder.decode("", -1650721893),
         StringDecoder.decode("", -1588324010),
         StringDecoder.decode("", -1828818707),
         StringDecoder.decode("", 1641631964),
         StringDecoder.decode("", 79283465),
         StringDecoder.decode("", 203175101),
         StringDecoder.decode("", -377189527),
         StringDecoder.decode("", 2075278925),
         StringDecoder.decode("", -769357163),
         StringDecoder.decode("", 1847005884),
         StringDecoder.decode("", -1768150921),
         StringDecoder.decode("", -737943445),
         StringDecoder.decode("", -136491578),
         StringDecoder.decode("", -614053757),
         StringDecoder.decode("", -401191082),
         StringDecoder.decode("", -570786300),
         StringDecoder.decode("", -103899136),
         StringDecoder.decode("", -2046965290),
         StringDecoder.decode("", 498089239),
         StringDecoder.decode("", -485068264),
         StringDecoder.decode("", -2066145206),
         StringDecoder.decode("", -1074985488),
         StringDecoder.decode("", 849873170),
         StringDecoder.decode("", 400938731),
         StringDecoder.decode("", -1520884341),
         StringDecoder.decode("", 1713154324),
         StringDecoder.decode("", -1400079307),
         StringDecoder.decode("", -874337951),
         StringDecoder.decode("", 1015238951),
         StringDecoder.decode("", -66901976),
         StringDecoder.decode("", -627683793),
         StringDecoder.decode("", 1203709811),
         StringDecoder.decode("", -144720953),
         StringDecoder.decode("", 1110173748),
         StringDecoder.decode("", -286878491),
         StringDecoder.decode("", -1180418747),
         StringDecoder.decode("", -1448666825),
         StringDecoder.decode("", -1175830640),
         StringDecoder.decode("", 520708654),
         StringDecoder.decode("", -1000410942),
         StringDecoder.decode("", 142342126),
         StringDecoder.decode("", -749463765),
         StringDecoder.decode("", 306138232),
         StringDecoder.decode("", 2053257734),
         StringDecoder.decode("", -457942903),
         StringDecoder.decode("", 1596035242),
         StringDecoder.decode("", -910381867),
         StringDecoder.decode("", -779688240),
         StringDecoder.decode("", 85882437),
         StringDecoder.decode("", -847995803),
         StringDecoder.decode("", 1662832509),
         StringDecoder.decode("", 442383116),
         StringDecoder.decode("", 1513899734),
         StringDecoder.decode("", 174912344),
         StringDecoder.decode("", -814957701),
         StringDecoder.decode("", -1657596371),
         StringDecoder.decode("", 137599932),
         StringDecoder.decode("", 1395775619),
         StringDecoder.decode("", -385485311),
         StringDecoder.decode("", -1733828598),
         StringDecoder.decode("", 1206552796),
         StringDecoder.decode("", 894172855),
         StringDecoder.decode("", -1023403074),
         StringDecoder.decode("", 1987707940),
         StringDecoder.decode("", 1864995946),
         StringDecoder.decode("", 873231049),
         StringDecoder.decode("", -891515982),
         StringDecoder.decode("", -108411236),
         StringDecoder.decode("", 1290984238),
         StringDecoder.decode("", 1931005412),
         StringDecoder.decode("", 1505460011),
         StringDecoder.decode("", 964763918),
         StringDecoder.decode("", -569454238),
         StringDecoder.decode("", 1585224313),
         StringDecoder.decode("", 1881116822),
         StringDecoder.decode("", -1523073285),
         StringDecoder.decode("", 1300956273),
         StringDecoder.decode("", -211299266),
         StringDecoder.decode("", -1016679196),
         StringDecoder.decode("", -1580473310),
         StringDecoder.decode("", -1574425977),
         StringDecoder.decode("", 128553532),
         StringDecoder.decode("", 1522190550),
         StringDecoder.decode("", 1684251843),
         StringDecoder.decode("", 909257872),
         StringDecoder.decode("", 1129074112),
         StringDecoder.decode("", -1480168069),
         StringDecoder.decode("", -2038088797),
         StringDecoder.decode("", -785623642),
         StringDecoder.decode("", 1048468853),
         StringDecoder.decode("", 1533859952),
         StringDecoder.decode("", 775802007),
         StringDecoder.decode("", 1097248875),
         StringDecoder.decode("", -1774908431),
         StringDecoder.decode("", 624880771),
         StringDecoder.decode("", -147315581),
         StringDecoder.decode("", -1399386636),
         StringDecoder.decode("", -730499175),
         StringDecoder.decode("", -1337974996),
         StringDecoder.decode("", 378349632),
         StringDecoder.decode("", -509091064),
         StringDecoder.decode("", -1401318397),
         StringDecoder.decode("", 1983377613),
         StringDecoder.decode("", -1598913424),
         StringDecoder.decode("", 2016818689),
         StringDecoder.decode("", 1443786583),
         StringDecoder.decode("", 347474074),
         StringDecoder.decode("", -2048864529),
         StringDecoder.decode("", -1962618471),
         StringDecoder.decode("", 16587710),
         StringDecoder.decode("", -2071948964),
         StringDecoder.decode("", -1934578971),
         StringDecoder.decode("", -430656649),
         StringDecoder.decode("", -200492540),
         StringDecoder.decode("", -51233848),
         StringDecoder.decode("", 528827109),
         StringDecoder.decode("", -1066029628),
         StringDecoder.decode("", 486808819),
         StringDecoder.decode("", 1453890510),
         StringDecoder.decode("", 1151131501),
         StringDecoder.decode("", 1096648235),
         StringDecoder.decode("", 9871008),
         StringDecoder.decode("", 654673501),
         StringDecoder.decode("", 1898715865),
         StringDecoder.decode("", -202121658),
         StringDecoder.decode("", 1299769863),
         StringDecoder.decode("", 567008339),
         StringDecoder.decode("", 146057924),
         StringDecoder.decode("", -352718742),
         StringDecoder.decode("", 896420218),
         StringDecoder.decode("", -600466315),
         StringDecoder.decode("", -1695374198),
         StringDecoder.decode("", 2139951871),
         StringDecoder.decode("", 1992239877),
         StringDecoder.decode("", 1351260544),
         StringDecoder.decode("", -355500913),
         StringDecoder.decode("", 1551279959),
         StringDecoder.decode("", 1336058849),
         StringDecoder.decode("", -2066035226),
         StringDecoder.decode("", 1560094696),
         StringDecoder.decode("", 1912322635),
         StringDecoder.decode("", -1433599388),
         StringDecoder.decode("", 2147189974),
         StringDecoder.decode("", -2079358101),
         StringDecoder.decode("", 750739895),
         StringDecoder.decode("", -1730457811),
         StringDecoder.decode("", 1309091399),
         StringDecoder.decode("", -1813662860),
         StringDecoder.decode("", -1075195467),
         StringDecoder.decode("", 681560854),
         StringDecoder.decode("", 590270003),
         StringDecoder.decode("", -1644297590),
         StringDecoder.decode("", 403511133),
         StringDecoder.decode("", 1524184268),
         StringDecoder.decode("", -1932222824),
         StringDecoder.decode("", 600952464),
         StringDecoder.decode("", -605723600),
         StringDecoder.decode("", 275159763),
         StringDecoder.decode("", -773045955),
         StringDecoder.decode("", 579679282),
         StringDecoder.decode("", 2042029340),
         StringDecoder.decode("", 1854313046),
         StringDecoder.decode("", 1506132503),
         StringDecoder.decode("", -559633670),
         StringDecoder.decode("", -251811575),
         StringDecoder.decode("", -1107342920),
         StringDecoder.decode("", 616055937),
         StringDecoder.decode("", -1302410169),
         StringDecoder.decode("", 190983235),
         StringDecoder.decode("", -1550723012),
         StringDecoder.decode("", 132788261),
         StringDecoder.decode("", -1403572098),
         StringDecoder.decode("", 1152110094),
         StringDecoder.decode("", -274937489),
         StringDecoder.decode("", 2104818954),
         StringDecoder.decode("", 1507117774),
         StringDecoder.decode("", -1748795941),
         StringDecoder.decode("", 900379599),
         StringDecoder.decode("", 1791319671),
         StringDecoder.decode("", 1477468587),
         StringDecoder.decode("", -1120122432),
         StringDecoder.decode("", -2053782332),
         StringDecoder.decode("", 1257712494),
         StringDecoder.decode("", 1523156721),
         StringDecoder.decode("", -1109626836),
         StringDecoder.decode("", -808308808),
         StringDecoder.decode("", 1168282367),
         StringDecoder.decode("", -1022222560),
         StringDecoder.decode("", -1584469823),
         StringDecoder.decode("", 650098080),
         StringDecoder.decode("", 1360246868),
         StringDecoder.decode("", 767357107),
         StringDecoder.decode("", -1306130561),
         StringDecoder.decode("", -1772045517),
         StringDecoder.decode("", -1544493356),
         StringDecoder.decode("", -1253416864),
         StringDecoder.decode("", 1385089312),
         StringDecoder.decode("", -2117444421),
         StringDecoder.decode("", 455304801),
         StringDecoder.decode("", 1077821613),
         StringDecoder.decode("", 1446435177),
         StringDecoder.decode("", -1513190053),
         StringDecoder.decode("", 496493926),
         StringDecoder.decode("", 1949657112),
         StringDecoder.decode("", 506605927),
         StringDecoder.decode("", 2080328212),
         StringDecoder.decode("", -1009920500),
         StringDecoder.decode("", -392232595),
         StringDecoder.decode("", 703430066),
         StringDecoder.decode("", -1387079744),
         StringDecoder.decode("", -1437475570),
         StringDecoder.decode("", 661514714),
         StringDecoder.decode("", -1618250410),
         StringDecoder.decode("", -338938450),
         StringDecoder.decode("", 1776332924),
         StringDecoder.decode("", -130686540),
         StringDecoder.decode("", 1493402638),
         StringDecoder.decode("", -1355318329),
         StringDecoder.decode("", -56201923),
         StringDecoder.decode("", -2008012672),
         StringDecoder.decode("", 371072755),
         StringDecoder.decode("", 1654446849),
         StringDecoder.decode("", 1882730702),
         StringDecoder.decode("", -1675947081),
         StringDecoder.decode("", -1319476893),
         StringDecoder.decode("", 1382508412),
         StringDecoder.decode("", -413160808),
         StringDecoder.decode("", 819712206),
         StringDecoder.decode("", -1830056783),
         StringDecoder.decode("", 1136893927),
         StringDecoder.decode("", -915512116),
         StringDecoder.decode("", -1021273488),
         StringDecoder.decode("", 532495729),
         StringDecoder.decode("", -1482365247),
         StringDecoder.decode("", -240425348),
         StringDecoder.decode("", 1720811484),
         StringDecoder.decode("", -1862148787),
         StringDecoder.decode("", 1094124702),
         StringDecoder.decode("", 1314366345),
         StringDecoder.decode("", -1719973610),
         StringDecoder.decode("", -1831788843),
         StringDecoder.decode("", 893360356),
         StringDecoder.decode("", -1860667156),
         StringDecoder.decode("", 361389358),
         StringDecoder.decode("", -484036310),
         StringDecoder.decode("", -1312909160),
         StringDecoder.decode("", 1971343059),
         StringDecoder.decode("", 651906196),
         StringDecoder.decode("", -790243697),
         StringDecoder.decode("", 445768538),
         StringDecoder.decode("", 961269799),
         StringDecoder.decode("", -1615836875),
         StringDecoder.decode("", -679229484),
         StringDecoder.decode("", -1987551478),
         StringDecoder.decode("", -1841296102),
         StringDecoder.decode("", 919694499),
         StringDecoder.decode("", 1059210998),
         StringDecoder.decode("", -157713603),
         StringDecoder.decode("", -754684996),
         StringDecoder.decode("", -968159112),
         StringDecoder.decode("", 1023581858),
         StringDecoder.decode("", -473005246),
         StringDecoder.decode("", 1943475741),
         StringDecoder.decode("", 318657211),
         StringDecoder.decode("", -539649325),
         StringDecoder.decode("", 196531427),
         StringDecoder.decode("", -1669530703),
         StringDecoder.decode("", -401915529),
         StringDecoder.decode("", -155225936),
         StringDecoder.decode("", 846736148),
         StringDecoder.decode("", 796130958),
         StringDecoder.decode("", -1071104705),
         StringDecoder.decode("", 1244435495),
         StringDecoder.decode("", 976334354),
         StringDecoder.decode("", -1622900600),
         StringDecoder.decode("", 1529005847),
         StringDecoder.decode("", 624184955),
         StringDecoder.decode("", 1840001133),
         StringDecoder.decode("", 311028631),
         StringDecoder.decode("", 52400762),
         StringDecoder.decode("", -721852836),
         StringDecoder.decode("", 1971332558),
         StringDecoder.decode("", 262262898),
         StringDecoder.decode("", -1098346422),
         StringDecoder.decode("", -268389261),
         StringDecoder.decode("", -1958755930),
         StringDecoder.decode("", -547739647),
         StringDecoder.decode("", 966527661),
         StringDecoder.decode("", 1746531230),
         StringDecoder.decode("", -1427993620),
         StringDecoder.decode("", 104494126),
         StringDecoder.decode("", -1414859355),
         StringDecoder.decode("", 230514504),
         StringDecoder.decode("", -1061738278),
         StringDecoder.decode("", 821503413),
         StringDecoder.decode("", -1205362577),
         StringDecoder.decode("", -252669056),
         StringDecoder.decode("", 287799570),
         StringDecoder.decode("", 1771666019),
         StringDecoder.decode("", 15675196),
         StringDecoder.decode("", -781759728),
         StringDecoder.decode("", 1742000917),
         StringDecoder.decode("", -1986768064),
         StringDecoder.decode("", -1955930584),
         StringDecoder.decode("", 1456442221),
         StringDecoder.decode("", 529236412),
         StringDecoder.decode("", 1149808686),
         StringDecoder.decode("", 695963151),
         StringDecoder.decode("", -286814008),
         StringDecoder.decode("", 335980778),
         StringDecoder.decode("", 1031606161),
         StringDecoder.decode("", -1364814704),
         StringDecoder.decode("", 519226697),
         StringDecoder.decode("", -713898361),
         StringDecoder.decode("", 114115368),
         StringDecoder.decode("", -31794458),
         StringDecoder.decode("", 626769416),
         StringDecoder.decode("", -1513442108),
         StringDecoder.decode("", 1772518992),
         StringDecoder.decode("", 1240290512),
         StringDecoder.decode("", -2054369066),
         StringDecoder.decode("", 889464156),
         StringDecoder.decode("", 440698218),
         StringDecoder.decode("", -2080118358),
         StringDecoder.decode("", 1357876191),
         StringDecoder.decode("", 1433672247),
         StringDecoder.decode("", -1710137464),
         StringDecoder.decode("", -865720645),
         StringDecoder.decode("", -1484074217),
         StringDecoder.decode("", -62050076),
         StringDecoder.decode("", -1226337222),
         StringDecoder.decode("", 869343766),
         StringDecoder.decode("", -236024140),
         StringDecoder.decode("", -392234770),
         StringDecoder.decode("", -1902848204),
         StringDecoder.decode("", -1422917492),
         StringDecoder.decode("", -166256704),
         StringDecoder.decode("", 1497600958),
         StringDecoder.decode("", 1286503665),
         StringDecoder.decode("", 475207570)
      };
   }

    /**
     * Returns storage.fetchConnection() unchanged. The caller owns the connection and must close
     * it, as connect(long, String) does with try-with-resources.
     */
    public static final Connection closeStatement(ErrorHandler storage) {
        return storage.fetchConnection();
    }


    /**
     * When storageType equals entry 251 and this handler is enabled, this migrates an existing
     * local database file into the configured target and switches the saved storage type. In every
     * other case it connects once, using the caller's start time.
     */
    final void connect(long time, String storageType) {
        try {
            BansPlugin plugin = (BansPlugin) this.owner.getComponent(BansPlugin.class);
            final DatabaseConfig config = plugin.getDatabaseConfig();
            boolean complete = false;

            // The handler built below for the source file has enabled set to false, which keeps it
            // out of this migration branch.
            if (Checks.areEqual(storageType, strings[251]) && this.enabled) {
                String dataSource = config.getStorageType();
                // Use a file in the data folder in these cases
                if (StringSearch.contains(dataSource, ':', false, 2, null) || Checks.areEqual(dataSource, strings[252]) || Checks.areEqual(dataSource, strings[253])) {
                    // The path is replaced with a file in the plugin's data folder when the
                    // configured value contains ':' or equals entry 252 or entry 253.
                    dataSource = new File(this.owner.getDataFolder(), strings[254]).getPath();
                }
                // Migrate if the local database file exists
                final File dbFile = new File(dataSource);
                if (dbFile.exists()) {
                    this.owner.getLogger().info(strings[255]);
                    // A second handler is opened on the local file as the copy source. execute()
                    // runs on it before this handler changes the storage type.
                    ErrorHandler localDb = new ErrorHandler(this.owner);
                    localDb.enabled = false;
                    localDb.execute();

                    // Both the live config and the saved setting switch to the target type before
                    // connecting, so connect(BansPlugin) below builds the target pool. Nothing
                    // here restores them if the copy later fails.
                    config.setStorageType(strings[256]);
                    getSettings().saveStorageType(strings[257]);
                    // The migration measures its own start time rather than using the caller's
                    // time argument.
                    final long startTime = System.nanoTime();
                    // Marks the connection as made, so the fallback block at the end does not
                    // connect a second time.
                    complete = true;

                    Checks.checkNotNull(plugin, strings[258]);
                    connect(plugin);
                    initializeWithDefaults(this, startTime, false, false, false, 14, null);
                    try (DatabaseConnection targetDb = openConnection(true)) {
                        // Expose the target database to this thread while migrating.
                        getConnections().set(targetDb);
                        try (Connection localConn = localDb.fetchConnection()) {
                            // A null source connection ends the copy with a severe log. The target
                            // stays connected and the storage type stays switched.
                            if (localConn == null) {
                                this.owner.getLogger().severe(strings[259]);
                                localDb.close();
                            } else {
                                // Each table in DataType.all() is copied from the local connection
                                // into the target. getCopiedCount then supplies the total shown in
                                // the console message.
                                for (DataType table : DataType.all()) {
                                    targetDb.copyTable(localConn, table, true);
                                }
                                long copied = targetDb.getCopiedCount();
                                AbstractCommand.utils.send(this.owner.getConsole(), Messages.MIGRATION_COPIED.format(strings[260], copied));
                                localConn.close();
                                localDb.close();
                                Services.INSTANCE.update(this.owner);
                                // Rename the migrated file.
                                if (dbFile.exists()) {
                                    try {
                                        File renamed = new File(dbFile.getParentFile(), Checks.concat(dbFile.getName(), (Object) strings[261]));
                                        // File.renameTo reports most failures by returning false
                                        // rather than throwing, which is why a separate warning
                                        // branch exists as well as the catch. The new name is the
                                        // old file name followed by entry 261.
                                        if (dbFile.renameTo(renamed)) {
                                            this.owner.getLogger().info(strings[262] + (Object) dbFile.getName() + strings[263] + (Object) renamed.getName());
                                        } else {
                                            this.owner.getLogger().warning(strings[264]);
                                            // Delete file on exit if it cant be renamed.
                                            dbFile.deleteOnExit();
                                        }
                                    } catch (Throwable t) {
                                        this.owner.getLogger().severe(strings[265]);
                                        logException(t);
                                        // Delete file on exit if it cant be renamed.
                                        dbFile.deleteOnExit();
                                    }
                                } else {
                                    this.owner.getLogger().warning(strings[266]);
                                }
                                this.owner.getLogger().info(strings[267]);
                            }
                        }
                    } catch (SQLException e) {
                        // The source handler is closed first. Errors that isRecoverable accepts
                        // are swallowed, and any other error propagates to the outer catch.
                        localDb.close();
                        // Rethrow unless the error is recoverable.
                        if (!isRecoverable(e)) throw e;
                    } finally {
                        // Clear this thread's database reference.
                        getConnections().remove();
                    }
                } else {
                    // Without a local file the type still switches to entry 268, and the block
                    // below then connects with the caller's time.
                    config.setStorageType(strings[268]);
                    getSettings().saveStorageType(strings[269]);
                }
            }

            // Reached when the storage type does not match, the handler is disabled or no
            // local file exists; connects with the caller's time.
            if (!complete) {
                Checks.checkNotNull(plugin, strings[270]);
                connect(plugin);
                initializeWithDefaults(this, time, false, false, false, 14, null);
            }
        } catch (Throwable thrown) {
            // Every Throwable leaves through sneakyThrow's result, so checked exceptions reach
            // callers undeclared.
            throw sneakyThrow(thrown);
        }
    }

    public static final void accessProcessStatement(ErrorHandler storage, Statement statement) {
        storage.processStatement(statement);
    }

    public final ResultSet query(@NotNull StatementBuilder builder) {
        return queryExecutor.executeQuery(builder);
    }

    public final int[] executeBatch(@NotNull Statement statement) {
        return queryExecutor.executeBatch(statement);
    }

    /**
     * Bit 1 of mask (value 2) forces flag to true. connect(BansPlugin) passes mask 2, so the false
     * it also passes becomes true before loadDriver runs.
     */
    public static Driver loadDriver$default(ErrorHandler thiz, DriverSpec type, boolean flag, int mask, Object unused) {
        if ((mask & 2) != 0) {
            flag = true;
        }
        return thiz.loadDriver(type, flag);
    }

    /**
     * An error can count as recoverable only while the plugin is disabled or shutting down. Even
     * then its message must contain one of strings 160 to 164, and a null message is first
     * replaced with entry 159.
     */
    public final boolean isRecoverable(@NotNull Throwable throwable) {
        String message = throwable.getMessage();
        if (message == null) message = strings[159];
        if (!this.owner.isEnabled() || this.owner.isShuttingDown()) {
            return message.contains(strings[160]) || message.contains(strings[161])
                    || message.contains(strings[162]) || message.contains(strings[163])
                    || message.contains(strings[164]);
        }
        return false;
    }

    public final ThreadLocal getConnections() {
        return this.connectionHolder;
    }

    public final void setMaxWait(long value) {
        this.lastCheck = value;
    }

    /**
     * Builds the pool for the configured storage type. Any failure before the pool exists logs,
     * leaves connectionSource null and returns. On success it logs the elapsed time, sets
     * initialized, and for one type also saves the credentials to a file.
     */
    private final void connect(BansPlugin bansPlugin) {
        long nanoTime = System.nanoTime();
        // Cleared first, so a failed attempt never leaves an earlier pool visible through
        // getDataSource.
        this.connectionSource = null;
        DatabaseConfig config = bansPlugin.getSession();

        String storageType = config.getStorageType();
        List jdbcConfigs = this.parseJdbcConfigs(bansPlugin);
        DriverSpec matchingSpec = null;
        // Takes the first spec whose name equals the storage type. Later specs with the same name
        // are ignored.
        for (DriverSpec driverSpec : (List<DriverSpec>) jdbcConfigs) {
            if (Checks.areEqual((Object) driverSpec.getName(), (Object) storageType)) {
                matchingSpec = driverSpec;
                break;
            }
        }
        if (matchingSpec == null) {
            // The list of names is built only for the error message, which shows the configured
            // type next to the available driver names.
            List driverNames = new ArrayList<>(ArrayUtils.sizeOrDefault(jdbcConfigs, 10));
            for (DriverSpec driverSpec : (List<DriverSpec>) jdbcConfigs) {
                driverNames.add(driverSpec.getName());
            }
            plugin.getLogger().severe(new StringBuilder().append(strings[271]).append(storageType).append(strings[272]).append(driverNames).toString());
            return;
        }
        Driver driver = loadDriver$default(this, matchingSpec, false, 2, (Object) null);

        // A null driver ends the attempt here without logging anything further in this method.
        if (driver == null) {
            return;
        }


        String address = config.getAddress();
        // these storage types get neither a database name nor a leading '?' on their parameters
        boolean noDatabaseName = ArrayUtils.of(new String[]{strings[273], strings[274]}).contains(storageType);

        // A default port suffix is added only when the address has no ':'. MySQL-family types get
        // entry 275, the types in entries 276 and 277 get entry 278, and any other type keeps the
        // address as is. Example: a bare host name with a MySQL-family type becomes host + entry
        // 275.
        if (!StringSearch.containsChar((CharSequence) address, ':', false, 2, (Object) null)) {
            address = libraryLoader.isMysqlFamily(storageType) ? Checks.concat(address, (Object) strings[275]) : (Checks.areEqual((Object) storageType, (Object) strings[276]) || Checks.areEqual((Object) storageType, (Object) strings[277])) ? Checks.concat(address, (Object) strings[278]) : address;
        }


        String type = storageType;
        // Dispatches on hashCode and then equals, since distinct strings can share a hash. Each
        // case swaps the address for a file in the data folder or renames storageType. Only the
        // -894935028 case also replaces queryExecutor, before it formats the host below.
        switch (type.hashCode()) {
            case 3274:
                if (type.equals(strings[280])) {
                    address = new File(plugin.getDataFolder(), strings[282]).getAbsolutePath();
                    break;
                }
                break;
            case 106616951:
                if (type.equals(strings[281])) {
                    storageType = strings[284];
                    break;
                }
                break;
            case -894935028:
                if (type.equals(strings[279])) {
                    address = new File(plugin.getDataFolder(), strings[283]).getPath();
                    this.queryExecutor = new LockedDatabaseExecutor(plugin);
                    break;
                }
                break;
        }

        // resolvePath comes from whichever executor is current: the original one, or the
        // LockedDatabaseExecutor installed in the switch above.
        String host = queryExecutor.resolvePath(address);
        // The URL is prefix + storageType + separator + host, and storageType may already have
        // been renamed in the switch. For instance, the type in entry 281 puts entry 284 into the
        // URL.
        String url = strings[285] + storageType + strings[286] + host;

        if (!noDatabaseName) {
            // Example: database name "bans" appends "/bans" after the host.
            url = url + '/' + config.getDatabase();
        }

        String parameters = config.getUrlParameters();
        if (parameters.length() > 0) {

            // For types that take a database name, parameters without a leading '?' get entry 287
            // in front. For example, "a=1" becomes entry 287 followed by "a=1".
            if (!noDatabaseName && !StringSearch.startsWithChar((CharSequence) parameters, '?', false, 2, (Object) null)) {
                parameters = Checks.concat(strings[287], (Object) parameters);
            }


            // Parameters are dropped entirely for the type in entry 291, and for the type in entry
            // 288 when they equal entry 289 or entry 290. Every other case appends them.
            if ((!Checks.areEqual((Object) storageType, (Object) strings[288])
                    || !Checks.areEqual((Object) parameters, (Object) strings[289]) && !Checks.areEqual((Object) parameters, (Object) strings[290]))
                    && !Checks.areEqual((Object) storageType, (Object) strings[291])) {
                url = Checks.concat(url, (Object) parameters);
            }
        }

        // displayUrl is built before the suffix below is appended, so the logged URL never
        // carries that suffix. The debug log below prints the full url instead.
        String displayUrl = StringSearch.replace(url, strings[292], strings[293], false, 4, (Object) null);


        // Only the type in entry 294 gets this suffix, and it comes after displayUrl was taken.
        if (Checks.areEqual((Object) storageType, (Object) strings[294])) {
            url = Checks.concat(url, (Object) strings[295]);
        }

        // Timeouts below 2000 ms are raised to 2000. A configured 500 gives 2000, and 5000 stays
        // 5000.
        long max = Math.max(2000L, config.getConnectionTimeout());

        if (bansPlugin.isDebugEnabled()) {
            bansPlugin.logMessage((Object) url);
        }


        // The connecting message is logged only while the running flag is false. The success
        // message below follows the same rule.
        if (!getRunning(this).get()) {
            plugin.getLogger().info(strings[296]);
        }

        try {
            // Routes LogFactory output to the plugin's logger before the pool is built.
            LogFactory.setLogger(plugin.getLogger());
            HikariConfig poolConfig = new HikariConfig();
            poolConfig.setDriverClassName(strings[297]);
            poolConfig.setJdbcUrl(url);
            // Username and password go in as data-source properties. DriverBackedDataSource
            // receives them below through getDataSourceProperties.
            poolConfig.addDataSourceProperty(strings[298], config.getUsername());
            poolConfig.addDataSourceProperty(strings[299], config.getPassword());
            // Two properties take the clamped timeout as a string, the same value later used for
            // the pool's connection timeout.
            poolConfig.addDataSourceProperty(strings[300], Long.toString(max));
            poolConfig.addDataSourceProperty(strings[301], Long.toString(max));
            poolConfig.addDataSourceProperty(strings[302], strings[303]);
            poolConfig.addDataSourceProperty(strings[304], strings[305]);
            poolConfig.addDataSourceProperty(strings[306], strings[307]);
            poolConfig.addDataSourceProperty(strings[308], strings[309]);
            poolConfig.addDataSourceProperty(strings[310], strings[311]);
            poolConfig.addDataSourceProperty(strings[312], strings[313]);
            poolConfig.addDataSourceProperty(strings[314], strings[315]);
            poolConfig.addDataSourceProperty(strings[316], strings[317]);
            poolConfig.addDataSourceProperty(strings[318], strings[319]);
            poolConfig.addDataSourceProperty(strings[320], strings[321]);
            poolConfig.addDataSourceProperty(strings[322], strings[323]);
            poolConfig.addDataSourceProperty(strings[324], strings[325]);
            poolConfig.addDataSourceProperty(strings[326], strings[327]);
            poolConfig.addDataSourceProperty(strings[328], strings[329]);
            poolConfig.addDataSourceProperty(strings[330], strings[331]);
            poolConfig.setConnectionTimeout(max);
            poolConfig.setPoolName(config.getPoolName());
            // The validation timeout is the smaller of 8000 and max. A max of 5000 gives 5000, and
            // 12000 gives 8000.
            poolConfig.setValidationTimeout(Math.min((long) 8000, max));
            // Negative config values are clamped: minimum idle and max lifetime to 0, and pool
            // size to at least 1.
            poolConfig.setMinimumIdle(Math.max(0, config.getMinimumIdle()));
            poolConfig.setMaximumPoolSize(Math.max(1, config.getMaximumPoolSize()));
            poolConfig.setMaxLifetime(Math.max(0L, config.getMaxLifetime()));
            // The executor gets headroom beyond the pool. A pool size of 10 gives max(20, 18) = 20
            // threads, and 16 gives 24.
            int max2 = Math.max(20, poolConfig.getMaximumPoolSize() + 8);
            plugin.getExecutor().setMaximumPoolSize(max2);
            plugin.getExecutor().setRejectedExecutionHandler(new FallbackExecutionHandler(this));
            // Core threads are minimum idle plus one, capped at the executor maximum. Minimum idle
            // 4 with maximum 20 gives 5.
            plugin.getExecutor().setCorePoolSize(Math.min(max2, poolConfig.getMinimumIdle() + 1));
            plugin.getExecutor().setKeepAliveTime(3L, TimeUnit.MINUTES);
            // At most one of these SQL settings applies: a test query for entry 332, init SQL for
            // entry 334, and otherwise init SQL for MySQL-family types only when the init query
            // option is on.
            if (Checks.areEqual((Object) storageType, (Object) strings[332])) {
                poolConfig.setConnectionTestQuery(strings[333]);
            } else if (Checks.areEqual((Object) storageType, (Object) strings[334])) {
                poolConfig.setConnectionInitSql(strings[335]);
            } else if (config.isInitQueryEnabled() && libraryLoader.isMysqlFamily(storageType)) {
                poolConfig.setConnectionInitSql(strings[336]);
            }


            // The pool takes its connections from this data source, which calls the loaded driver
            // with the URL and the collected properties. The login timeout below uses integer
            // division: a configured 1500 gives 1 second and 500 gives 0.
            DriverBackedDataSource dataSource = new DriverBackedDataSource(url, driver, poolConfig.getDataSourceProperties());
            // This uses the configured timeout as is, not the clamped max, in seconds.
            dataSource.setLoginTimeout((int) (config.getConnectionTimeout() / 1000L));
            poolConfig.setDataSource((DataSource) dataSource);
            // A thread-factory failure is only reported. The pool is still created without it.
            if (plugin.getServerType() == 1) {
                try {
                    poolConfig.setThreadFactory(ProxyBridge.INSTANCE.getThreadFactory(plugin));
                } catch (Throwable th) {
                    handleError(th);
                }
            }
            // Constructing HikariDataSource from a config starts the pool immediately, so
            // connection failures surface here and go to the catch below.
            this.connectionSource = new HikariDataSource(poolConfig);
        } catch (Exception e) {
            // Logs displayUrl, not url, so the suffix added for entry 294 does not appear in the
            // message.
            plugin.getLogger().severe(strings[337] + displayUrl + strings[338]);

            // The extra hint appears only for types other than entries 339 and 340, and only when
            // both username and password are blank.
            if (!Checks.areEqual((Object) storageType, (Object) strings[339]) && !Checks.areEqual((Object) storageType, (Object) strings[340])
                    && StringSearch.isBlank((CharSequence) config.getUsername()) && StringSearch.isBlank((CharSequence) config.getPassword())) {
                plugin.getLogger().severe(strings[341]);
            }

            plugin.getLogger().severe(Checks.concat(strings[342], (Object) e.getMessage()));

            // The full stack trace is printed only when atLeast(1) holds.
            if (bansPlugin.atLeast((byte) 1)) {
                bansPlugin.logMessage((Object) strings[343]);
                e.printStackTrace();
            }
            // lastMessage holds the previous cause's getMessage, so a cause repeating it is not
            // logged twice in a row. The walk starts at e's cause because the line above already logged
            // e's own message.
            String lastMessage = null;
            Throwable current = e;
            int remaining = 16;
            // report the causes, at most 16 levels deep
            while (remaining-- > 0) {
                Throwable cause = current.getCause();
                if (cause == null) {
                    break;
                }
                current = cause;
                String localizedMessage = current.getLocalizedMessage();
                // A cause whose localized message contains entry 344 or entry 345 is skipped
                // entirely: the checks below do not run and lastMessage is not updated.
                if (localizedMessage != null && (StringSearch.contains((CharSequence) localizedMessage, (CharSequence) strings[344], false, 2, (Object) null)
                        || StringSearch.contains((CharSequence) localizedMessage, (CharSequence) strings[345], false, 2, (Object) null))) {
                    continue;
                }
                // Falls back to getMessage when there is no localized message. The result may
                // still be null.
                if (localizedMessage == null) {
                    localizedMessage = current.getMessage();
                }
                // UnknownHostException messages get entry 346 in front, so they never equal the
                // raw message kept in lastMessage.
                if (current instanceof UnknownHostException) {
                    localizedMessage = Checks.concat(strings[346], (Object) localizedMessage);
                }
                // Suppresses entry 347 and repeats. Example: a chain e -> A("x") -> B("x") logs
                // "x" once for A, while B matches lastMessage and is skipped.
                if (!Checks.areEqual((Object) localizedMessage, (Object) strings[347]) && !Checks.areEqual((Object) localizedMessage, (Object) lastMessage)) {
                    plugin.getLogger().severe(Checks.concat(strings[348], (Object) localizedMessage));
                }
                String message = current.getMessage();
                if (message != null) {
                    // A raw message starting with entry 349 adds two lines naming the configured
                    // database, plus a third when the database equals entry 354.
                    if (StringSearch.startsWith(message, strings[349], false, 2, (Object) null)) {
                        plugin.getLogger().severe(strings[350] + config.getDatabase() + strings[351]);
                        plugin.getLogger().severe(strings[352] + config.getDatabase() + strings[353]);

                        if (Checks.areEqual((Object) config.getDatabase(), (Object) strings[354])) {
                            plugin.getLogger().severe(strings[355]);
                        }
                    }
                    if (Checks.areEqual((Object) message, (Object) strings[356])) {
                        plugin.getLogger().severe(strings[357]);
                    }
                    lastMessage = message;
                }
            }
            // Returns with connectionSource still null and initialized unchanged.
            return;
        }
        // Elapsed nanoseconds divided by 1000 twice gives milliseconds as a double. For example,
        // 12 500 000 ns gives 12.5.
        String elapsed = TimeFormatter.format((System.nanoTime() - nanoTime) / 1000.0 / 1000.0);
        String connectedMessage = strings[358] + displayUrl + strings[359] + elapsed + strings[360];
        if (!getRunning(this).get()) {
            plugin.getLogger().info(connectedMessage);
        }

        // Set only after the pool exists. Every failure path above returns before reaching this
        // line.
        this.initialized.set(true);
        // For the type in entry 361, the username and password are also written to a file in the
        // data folder. An error there is printed but does not undo the connection.
        if (Checks.areEqual((Object) storageType, (Object) strings[361])) {
            try {
                File file = FileUtils.ensureFile(new File(plugin.getDataFolder(), strings[362]));
                plugin.loadConfig(file).edit().set(strings[363], (Object) config.getUsername()).set(strings[364], (Object) config.getPassword()).save();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Scans the servers array linearly by id. On a miss it logs the NoSuchElementException and,
     * when retry is set, refreshes the list once and searches again with retry off, so the
     * recursion is at most one level deep.
     */
    public final ServerEntry findSession(@NotNull DatabaseConnection database, long id, boolean retry) {
        try {
            // The array expression is evaluated once. refreshServerList replaces the whole array
            // rather than editing it, so this loop sees one consistent list.
            for (ServerEntry result : this.servers) {
                if (result.getId() == id) {
                    return result;
                }
            }
            throw new NoSuchElementException(strings[81]);
        } catch (NoSuchElementException e) {
            BansPlugin.logError$default((BansPlugin) plugin.get(BansPlugin.class), e, 0, 2, null);
            if (retry) {
                // reload once, then look again without retrying
                refresh$default(this, database, false, false, 4, null);
                return findSession(database, id, false);
            }
            return null;
        }
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Empty lines are never logged. With more than two lines and debug off, each line goes through
     * sanitizeName first (also when BansPlugin is absent).
     */
    public final void logWarnings(@NotNull String text) {
        // Splits on the platform line separator, so text using other line endings stays on a
        // single line.
        List lines = StringSearch.split((CharSequence) text, new String[]{System.lineSeparator()}, false, 0, 6, (Object) null);

        List collection;
        BansPlugin bansPlugin = (BansPlugin) plugin.get(BansPlugin.class);
        // Example: a three-line stack trace with debug off is passed through sanitizeName line by
        // line. A two-line text, or any text with debug on, is logged as is.
        if (lines.size() <= 2 || (bansPlugin != null && bansPlugin.isDebugEnabled())) {
            collection = lines;
        } else {
            collection = new ArrayList();
            for (Object entry : lines) {
                collection.add(this.sanitizeName((String) entry));
            }
        }

        for (String line : (List<String>) collection) {
            if (line.length() > 0) {
                plugin.getLogger().warning(line);
            }
        }
    }

    /**
     * True when active connections reach the configured maximum minus reserved and that maximum is
     * at least 3. Example: maximum 10 and reserved 2 give true at 8 or more active and false at 7.
     * Maximum 3 with reserved 5 gives true even with 0 active.
     */
    public final boolean hasFreeSlots(int reserved) {
        // Reads the configured maximum, not the pool's clamped setting, so it matches what the
        // config file says.
        int maxConnections = ((BansPlugin) plugin.get(BansPlugin.class)).getSession().getMaximumPoolSize();
        HikariDataSource source = getDataSource();
        HikariPoolMXBean pool = source == null ? null : source.getHikariPoolMXBean();

        // With no pool yet, active stays 0.
        int active = 0;
        if (pool != null) {
            active = pool.getActiveConnections();
        }
        // A configured maximum below 3 always yields false, whatever the load.
        return active >= maxConnections - reserved && maxConnections >= 3;
    }
}
