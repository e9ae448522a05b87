package welsara;

import java.io.Closeable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One open connection of the storage and the queries the plugin runs on it (what openConnection() returns). SQL errors are
 * thrown unchecked (as SQLException), as the callers' handlers expect.
 */
class DatabaseConnection implements DatabaseSession {
   private static final String PUNISHMENT_COLUMNS = "uuid, ip, reason, banned_by_uuid, banned_by_name, time, until, server_scope, server_origin, silent, ipban, active, warned";
   // Set while rows are copied in from another database.
   private static final AtomicBoolean BUSY = new AtomicBoolean();
   @Nullable
   protected final LitePlugin plugin;
   @Nullable
   protected final Connection connection;
   private final long openedAt = System.currentTimeMillis();
   private long copied;

   protected DatabaseConnection(@Nullable LitePlugin plugin, @Nullable Connection connection) {
      this.plugin = plugin;
      this.connection = connection;
   }

   // ---- the connection

   public final long getOpenedAt() {
      return this.openedAt;
   }

   public final boolean isClosed() {
      try {
         return this.connection == null || this.connection.isClosed();
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   public final boolean isConnected() {
      return !this.isClosed();
   }

   // True when no database stands behind this object (FallbackDatabase).
   public boolean isOffline() {
      return this.connection == null;
   }

   public final boolean isEmpty() {
      return this.isOffline();
   }

   public final boolean isBusy() {
      return BUSY.get();
   }

   @Override
   public void close() {
      try {
         if (this.connection != null) {
            this.connection.close();
         }
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   protected Connection connection() {
      return this.connection;
   }

   public StatementBuilder prepare(@NotNull CharSequence sql) {
      try {
         return new StatementBuilder(this.connection().prepareStatement(sql.toString()), sql.toString(), null);
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   public final Statement createStatement() {
      try {
         return this.connection().createStatement();
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   public final void commit() {
      try {
         if (!this.connection().getAutoCommit()) {
            this.connection().commit();
         }
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   // Runs a query through the storage module's executor (serialised for SQLite), or directly without one.
   private ResultSet query(StatementBuilder statement) {
      try {
         ErrorHandler owner = this.getOwner();
         return owner != null ? owner.query(statement) : statement.getStatement().executeQuery();
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   private int update(StatementBuilder statement) {
      try {
         ErrorHandler owner = this.getOwner();
         return owner != null ? owner.executeUpdate(statement) : statement.getStatement().executeUpdate();
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   // ---- the plugin around it

   @Nullable
   public final ErrorHandler getOwner() {
      return this.plugin == null ? null : (ErrorHandler) this.plugin.getComponent(ErrorHandler.class);
   }

   @Nullable
   public final ErrorHandler getErrorLogger() {
      return this.getOwner();
   }

   @Nullable
   public final ErrorHandler getSettings() {
      return this.getOwner();
   }

   public final BansPlugin getPlugin() {
      return (BansPlugin) this.plugin.getComponent(BansPlugin.class);
   }

   public final PunishmentNotifier getNotifier() {
      return (PunishmentNotifier) this.plugin.getComponent(PunishmentNotifier.class);
   }

   // The mute cache (ToggleState) that lookups refresh.
   public final ToggleState getPunishmentCache() {
      return (ToggleState) this.plugin.getComponent(ToggleState.class);
   }

   // The database time: the wall clock plus the storage module's offset.
   public final long currentTime() {
      ErrorHandler owner = this.getOwner();
      return owner == null ? System.currentTimeMillis() : owner.currentTime();
   }

   public final long now() {
      return this.currentTime();
   }

   public final long getTime() {
      return this.currentTime();
   }

   public final long getCurrentTime() {
      return this.currentTime();
   }

   // ---- schema

   final String getProduct() {
      try {
         return this.connection().getMetaData().getDatabaseProductName().toLowerCase(Locale.ROOT);
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   // The CREATE TABLE statement of a table, for this connection's database.
   final String createTableSql(@NotNull DataType type) {
      String columns;
      if (type.getKind() != null) {
         columns = "uuid VARCHAR(36), ip VARCHAR(45), reason VARCHAR(2048), banned_by_uuid VARCHAR(36), banned_by_name VARCHAR(128),"
                 + " removed_by_uuid VARCHAR(36), removed_by_name VARCHAR(128), removed_by_reason VARCHAR(2048), removed_by_date BIGINT,"
                 + " time BIGINT NOT NULL, until BIGINT NOT NULL, server_scope VARCHAR(32), server_origin VARCHAR(32),"
                 + " silent BOOLEAN NOT NULL, ipban BOOLEAN NOT NULL, active BOOLEAN NOT NULL, warned BOOLEAN NOT NULL";
      } else if (type == DataType.HISTORY) {
         columns = "date BIGINT NOT NULL, name VARCHAR(32), uuid VARCHAR(36), ip VARCHAR(45)";
      } else if (type == DataType.SERVERS) {
         columns = "name VARCHAR(64), uuid VARCHAR(36), date BIGINT NOT NULL";
      } else if (type == DataType.ALL) {
         columns = "name VARCHAR(64) NOT NULL, data VARCHAR(255)";
      } else {
         columns = "type INT NOT NULL, message VARCHAR(4096), server VARCHAR(64), date BIGINT NOT NULL";
      }
      return "CREATE TABLE IF NOT EXISTS " + type + " (" + DatabaseManager.libraryLoader.getIdColumn(this.getProduct()) + ", " + columns + ")";
   }

   // Creates the table of this type if it is missing.
   public final void addType(@NotNull DataType type) {
      try (Statement statement = this.createStatement()) {
         statement.execute(this.createTableSql(type));
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   public final boolean tableExists(@NotNull String table) {
      try {
         DatabaseMetaData meta = this.connection().getMetaData();
         for (String name : new String[]{table, table.toUpperCase(Locale.ROOT), table.toLowerCase(Locale.ROOT)}) {
            try (ResultSet set = meta.getTables(null, null, name, null)) {
               if (set.next()) {
                  return true;
               }
            }
         }
         return false;
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   // Whether a table of that name exists (the code checks a table's localised name with it).
   public final boolean hasColumn(@NotNull String table) {
      return this.tableExists(table);
   }

   public final boolean columnExists(@NotNull DataType type, @NotNull String column) {
      try (Statement statement = this.createStatement(); ResultSet set = statement.executeQuery("SELECT * FROM " + type + " WHERE 1 = 0")) {
         ResultSetMetaData meta = set.getMetaData();
         for (int i = 1; i <= meta.getColumnCount(); i++) {
            if (meta.getColumnName(i).equalsIgnoreCase(column)) {
               return true;
            }
         }
         return false;
      } catch (SQLException e) {
         return false;
      }
   }

   // ---- copying from another database (the local-file migration and imports)

   // Copies every row of the table from the source connection; with keepIds the ids are copied too.
   // A table that the source lacks copies nothing.
   public final void copyTable(@NotNull Connection source, @NotNull DataType type, boolean keepIds) {
      BUSY.set(true);
      try (Statement select = source.createStatement(); ResultSet set = select.executeQuery("SELECT * FROM " + type)) {
         this.addType(type);
         ResultSetMetaData meta = set.getMetaData();
         List<String> columns = new ArrayList<>();
         for (int i = 1; i <= meta.getColumnCount(); i++) {
            String column = meta.getColumnName(i).toLowerCase(Locale.ROOT);
            if (keepIds || !column.equals("id")) {
               columns.add(column);
            }
         }
         String marks = String.join(", ", java.util.Collections.nCopies(columns.size(), "?"));
         try (PreparedStatement insert = this.connection().prepareStatement("INSERT INTO " + type + " (" + String.join(", ", columns) + ") VALUES (" + marks + ")")) {
            while (set.next()) {
               for (int i = 0; i < columns.size(); i++) {
                  insert.setObject(i + 1, set.getObject(columns.get(i)));
               }
               insert.executeUpdate();
               this.copied++;
            }
         }
         // H2 does not move its id counter past copied ids.
         if (keepIds && this.getProduct().contains("h2")) {
            try (Statement statement = this.createStatement(); ResultSet max = statement.executeQuery("SELECT MAX(id) FROM " + type)) {
               update(this, type, null, (max.next() ? max.getLong(1) : 0L) + 1L, 2, null);
            }
         }
      } catch (SQLException e) {
         if (!this.tableMissing(source, type)) {
            throw sneaky(e);
         }
      } finally {
         BUSY.set(false);
      }
   }

   private boolean tableMissing(Connection source, DataType type) {
      try (ResultSet set = source.getMetaData().getTables(null, null, null, null)) {
         while (set.next()) {
            if (set.getString("TABLE_NAME").equalsIgnoreCase(type.toString())) {
               return false;
            }
         }
         return true;
      } catch (SQLException e) {
         return false;
      }
   }

   // Bit 2 of mask: keepIds takes its default, false.
   public static void importType$default(DatabaseConnection database, Connection source, DataType type, boolean keepIds, int mask, Object marker) {
      database.copyTable(source, type, (mask & 4) == 0 && keepIds);
   }

   public final long getCopiedCount() {
      return this.copied;
   }

   public final long getRowCount() {
      return this.copied;
   }

   // Rows in the table (active punishments only with activeOnly).
   public final long countRows(@NotNull DataType type, boolean activeOnly) {
      try (StatementBuilder statement = this.prepare("SELECT COUNT(*) FROM " + type + (activeOnly && type.getKind() != null ? " WHERE active = ?" : ""))) {
         if (activeOnly && type.getKind() != null) {
            statement.setBoolean(true);
         }
         try (ResultSet set = this.query(statement)) {
            return set.next() ? set.getLong(1) : 0L;
         }
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   // Bit 1 of mask: activeOnly takes its default, false.
   public static long countRows$default(DatabaseConnection database, DataType type, boolean activeOnly, int mask, Object marker) {
      return database.countRows(type, (mask & 2) == 0 && activeOnly);
   }

   // ---- punishments

   final Punishment readEntry(@NotNull ResultSet set, @NotNull PunishmentType type) {
      try {
         String reason = set.getString("reason");
         Punishment punishment = new Punishment(type, set.getString("uuid"), set.getString("ip"), reason == null ? "" : reason,
                 set.getString("banned_by_uuid"), set.getString("banned_by_name"), set.getString("server_origin"), set.getString("server_scope"),
                 set.getLong("time"), set.getLong("until"), set.getBoolean("silent"), set.getBoolean("ipban"), set.getBoolean("active"), set.getLong("id"));
         punishment.setWarned(set.getBoolean("warned"));
         punishment.setRemovedBy(set.getString("removed_by_name"));
         punishment.setRemovedReason(set.getString("removed_by_reason"));
         return punishment;
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   public final List readPunishments(@NotNull ResultSet set, @NotNull PunishmentType type) {
      try {
         List<Punishment> list = new ArrayList<>();
         while (set.next()) {
            list.add(this.readEntry(set, type));
         }
         return list;
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   private static DataType tableOf(Punishment punishment) {
      DataType[] tables = DataType.forKind(punishment.getType());
      return tables.length == 2 && punishment.isIpBan() ? DataType.IP_BANS : tables[0];
   }

   public final void insert(@NotNull Punishment punishment) {
      try (StatementBuilder statement = this.prepare("INSERT INTO " + tableOf(punishment) + " (" + PUNISHMENT_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
         statement.setStrings(punishment.getUuid(), punishment.getIp(), punishment.getReason().toString());
         statement.setString(punishment.getExecutorUuid()).setString(punishment.getExecutor());
         statement.setLong(punishment.getTime()).setLong(punishment.getUntil());
         statement.setString(punishment.getServer()).setString(punishment.getServerName());
         statement.setBoolean(punishment.isSilent()).setBoolean(punishment.isIpBan()).setBoolean(punishment.isActive()).setBoolean(punishment.isWarned());
         this.update(statement);
      }
   }

   public final void insertEntry(@NotNull Punishment punishment) {
      this.insert(punishment);
   }

   public final void add(@NotNull Punishment punishment) {
      this.insert(punishment);
   }

   /**
    * The newest punishment of the type (BAN when null) of the player uuid, or an IP ban of ip. Only active,
    * unexpired ones unless includeInactive; a server scope applies when it is global or is server
    * (any scope when server is null); with exactScope only the scope server itself.
    */
   @Nullable
   public final Punishment find(@Nullable String uuid, @Nullable String ip, @Nullable PunishmentType type, @Nullable String server,
                                boolean includeInactive, boolean exactScope) {
      List<Punishment> found = this.select(uuid, ip, null, type == null ? PunishmentType.BAN : type, server, !includeInactive, exactScope, 1);
      return found.isEmpty() ? null : found.get(0);
   }

   // Bits of mask, one a parameter after the database: 1 ip (null), 2 type (BAN), 3 server (null), 4 and 5 the flags (false).
   public static Punishment find$default(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                         boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return database.find(uuid, (mask & 2) != 0 ? null : ip, (mask & 4) != 0 ? null : type, (mask & 8) != 0 ? null : server,
              (mask & 16) == 0 && includeInactive, (mask & 32) == 0 && exactScope);
   }

   public static Punishment find(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                 boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return find$default(database, uuid, ip, type, server, includeInactive, exactScope, mask, marker);
   }

   public static Punishment findExisting(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                         boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return find$default(database, uuid, ip, type, server, includeInactive, exactScope, mask, marker);
   }

   public static Punishment findPunishment$default(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                                   boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return find$default(database, uuid, ip, type, server, includeInactive, exactScope, mask, marker);
   }

   public static Punishment findLatest(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                       boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return find$default(database, uuid, ip, type, server, includeInactive, exactScope, mask, marker);
   }

   public static Punishment findActive$default(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                               boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return find$default(database, uuid, ip, type, server, includeInactive, exactScope, mask, marker);
   }

   public static Punishment findActive(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                       boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return find$default(database, uuid, ip, type, server, includeInactive, exactScope, mask, marker);
   }

   public static Punishment lookupPunishment(DatabaseConnection database, String uuid, String ip, PunishmentType type, String server,
                                             boolean includeInactive, boolean exactScope, int mask, Object marker) {
      return find$default(database, uuid, ip, type, server, includeInactive, exactScope, mask, marker);
   }

   @Nullable
   public final Punishment findActive(@Nullable String uuid, @Nullable String ip, @Nullable PunishmentType type) {
      return this.find(uuid, ip, type, null, false, false);
   }

   @Nullable
   public final Punishment findPunishment(@Nullable String uuid, @Nullable String ip, @Nullable PunishmentType type, @Nullable String server, boolean includeInactive) {
      return this.find(uuid, ip, type, server, includeInactive, false);
   }

   // The newest punishment of the type that this executor gave, active or not.
   @Nullable
   public final Punishment findLatestByExecutor(@Nullable String executorUuid, @NotNull PunishmentType type, @Nullable String server) {
      if (executorUuid == null) {
         return null;
      }
      List<Punishment> found = this.select(null, null, executorUuid, type, server, false, false, 1);
      return found.isEmpty() ? null : found.get(0);
   }

   // The punishments of the player (all kinds for a null type), newest first.
   public final List getPunishments(@Nullable String uuid, @Nullable PunishmentType type, @Nullable String server, int limit) {
      return uuid == null ? new ArrayList<>() : this.select(uuid, null, null, type, server, false, false, limit);
   }

   // The player's (by uuid, else by name) punishments of the types, newest first.
   public final List findPunishments(@Nullable String uuid, @Nullable String name, @Nullable PunishmentType type, @Nullable String server, boolean activeOnly, int limit) {
      return this.findPunishments(uuid, name, new PunishmentType[]{type}, server, activeOnly, limit);
   }

   public final List findPunishments(@Nullable String uuid, @Nullable String name, @NotNull PunishmentType[] types, @Nullable String server, boolean activeOnly, int limit) {
      if (uuid == null && name != null) {
         DatabaseRecord record = this.lookupPlayer(name);
         uuid = record == null ? null : record.getUuid();
      }
      List<Punishment> found = new ArrayList<>();
      for (PunishmentType type : types) {
         if (uuid != null) {
            found.addAll(this.select(uuid, null, null, type, server, activeOnly, false, limit));
         }
      }
      found.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
      return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
   }

   public final List listFor(@NotNull Sender player, @Nullable PunishmentType type, boolean activeOnly, int limit) {
      return this.select(String.valueOf(player.getUuid()), null, null, type, null, activeOnly, false, limit);
   }

   private List<Punishment> select(@Nullable String uuid, @Nullable String ip, @Nullable String executor, @Nullable PunishmentType type,
                                   @Nullable String server, boolean activeOnly, boolean exactScope, int limit) {
      List<Punishment> found = new ArrayList<>();
      long now = this.currentTime();
      for (DataType table : DataType.forKind(type)) {
         StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table).append(" WHERE ");
         List<Object> values = new ArrayList<>();
         if (executor != null) {
            sql.append("banned_by_uuid = ?");
            values.add(executor);
         } else {
            sql.append("(uuid = ?");
            values.add(uuid);
            if (ip != null) {
               sql.append(" OR (ipban = ? AND ip = ?)");
               values.add(Boolean.TRUE);
               values.add(ip);
            }
            sql.append(')');
         }
         if (activeOnly) {
            sql.append(" AND active = ? AND (until <= 0 OR until > ?)");
            values.add(Boolean.TRUE);
            values.add(now);
         }
         if (server != null) {
            sql.append(exactScope ? " AND server_scope = ?" : " AND (server_scope IS NULL OR server_scope = '' OR server_scope = '*' OR LOWER(server_scope) = LOWER(?))");
            values.add(server);
         }
         sql.append(" ORDER BY time DESC");
         try (StatementBuilder statement = this.prepare(sql)) {
            for (Object value : values) {
               if (value instanceof Boolean) {
                  statement.setBoolean((Boolean) value);
               } else if (value instanceof Long) {
                  statement.setLong((Long) value);
               } else {
                  statement.setString((String) value);
               }
            }
            try (ResultSet set = this.query(statement)) {
               PunishmentType kind = table.getKind();
               for (int read = 0; read < limit && set.next(); read++) {
                  found.add(this.readEntry(set, kind));
               }
            }
         } catch (SQLException e) {
            throw sneaky(e);
         }
      }
      found.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
      return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
   }

   // Punishments given since the time (all of them for a negative time) to the player, over all kinds.
   public final long countSince(@NotNull String uuid, long since) {
      long count = 0L;
      for (DataType table : DataType.forKind(null)) {
         try (StatementBuilder statement = this.prepare("SELECT COUNT(*) FROM " + table + " WHERE uuid = ? AND time >= ?")) {
            statement.setString(uuid).setLong(since);
            try (ResultSet set = this.query(statement)) {
               count += set.next() ? set.getLong(1) : 0L;
            }
         } catch (SQLException e) {
            throw sneaky(e);
         }
      }
      return count;
   }

   public final void remove(@NotNull Punishment punishment) {
      this.remove(null, null, null, punishment, false);
   }

   // Lifts the punishment (sets it inactive), recording who lifted it and why.
   public final void remove(@Nullable Object removedBy, @Nullable String removedByName, @Nullable String reason, @NotNull Punishment punishment, boolean record) {
      DataType table = tableOf(punishment);
      boolean byId = punishment.getId() > 0L;
      String sql = "UPDATE " + table + " SET active = ?" + (record ? ", removed_by_uuid = ?, removed_by_name = ?, removed_by_reason = ?, removed_by_date = ?" : "")
              + (byId ? " WHERE id = ?" : " WHERE uuid = ? AND time = ?");
      try (StatementBuilder statement = this.prepare(sql)) {
         statement.setBoolean(false);
         if (record) {
            statement.setStrings(removedBy == null ? null : removedBy.toString(), removedByName, reason).setLong(this.currentTime());
         }
         if (byId) {
            statement.setLong(punishment.getId());
         } else {
            statement.setString(punishment.getUuid()).setLong(punishment.getTime());
         }
         this.update(statement);
      }
   }

   // Marks the player's active warnings as seen.
   public final void acknowledge(@NotNull String uuid) {
      try (StatementBuilder statement = this.prepare("UPDATE " + DataType.WARNINGS + " SET warned = ? WHERE uuid = ? AND active = ?")) {
         statement.setBoolean(true).setString(uuid).setBoolean(true);
         this.update(statement);
      }
   }

   // ---- players (the history of names and addresses)

   // Records that the player used this name and address; without forceNew an equal row only gets the new date.
   public final void saveHistory(@Nullable String name, @Nullable String uuid, @Nullable String ip, boolean forceNew) {
      long now = this.currentTime();
      if (!forceNew) {
         try (StatementBuilder statement = this.prepare("UPDATE " + DataType.HISTORY + " SET date = ? WHERE name = ? AND uuid = ? AND ip = ?")) {
            statement.setLong(now).setStrings(name, uuid, ip);
            if (this.update(statement) > 0) {
               return;
            }
         }
      }
      try (StatementBuilder statement = this.prepare("INSERT INTO " + DataType.HISTORY + " (date, name, uuid, ip) VALUES (?, ?, ?, ?)")) {
         statement.setLong(now).setStrings(name, uuid, ip);
         this.update(statement);
      }
   }

   // Bit 3 of mask: forceNew takes its default, false.
   public static void insert(DatabaseConnection database, String name, String uuid, String ip, boolean forceNew, int mask, Object marker) throws SQLException {
      database.saveHistory(name, uuid, ip, (mask & 8) == 0 && forceNew);
   }

   public static void register(DatabaseConnection database, String name, String uuid, String ip, boolean forceNew, int mask, Object marker) throws SQLException {
      insert(database, name, uuid, ip, forceNew, mask, marker);
   }

   private List<DatabaseRecord> history(String column, String value, int limit) {
      List<DatabaseRecord> records = new ArrayList<>();
      String where = column.equals("name") ? "LOWER(name) = LOWER(?)" : column + " = ?";
      try (StatementBuilder statement = this.prepare("SELECT * FROM " + DataType.HISTORY + " WHERE " + where + " ORDER BY date DESC")) {
         statement.setString(value);
         try (ResultSet set = this.query(statement)) {
            while (set.next() && records.size() < limit) {
               records.add(new DatabaseRecord(set.getString("name"), set.getString("uuid"), set.getString("ip"), new Date(set.getLong("date"))));
            }
         }
      } catch (SQLException e) {
         throw sneaky(e);
      }
      return records;
   }

   // The newest record of a player given by UUID, name or address.
   @Nullable
   public final DatabaseRecord lookupPlayer(@NotNull String name) {
      String column = UuidParser.isUuid(name) ? "uuid" : name.indexOf('.') >= 0 || name.indexOf(':') >= 0 ? "ip" : "name";
      List<DatabaseRecord> records = this.history(column, column.equals("uuid") ? UuidParser.normalize(name) : name, 1);
      return records.isEmpty() ? null : records.get(0);
   }

   @Nullable
   public final DatabaseRecord findRecord(@NotNull String name) {
      return this.lookupPlayer(name);
   }

   @Nullable
   public final String findName(@NotNull String uuid) {
      DatabaseRecord record = this.lookupPlayer(uuid);
      return record == null ? null : record.getName();
   }

   // The players (newest record of each UUID) seen on the address.
   public final List findByIp(@NotNull String ip, int limit) {
      Map<String, DatabaseRecord> players = new LinkedHashMap<>();
      for (DatabaseRecord record : this.history("ip", ip, Integer.MAX_VALUE)) {
         if (record.getUuid() != null && players.size() < limit) {
            players.putIfAbsent(record.getUuid(), record);
         }
      }
      return new ArrayList<>(players.values());
   }

   // Bit 1 of mask: limit takes its default, no limit.
   public static List findByIp$default(DatabaseConnection database, String ip, int limit, int mask, Object marker) {
      return database.findByIp(ip, (mask & 2) != 0 ? Integer.MAX_VALUE : limit);
   }

   // The other accounts of a player (name, UUID or address): the players seen on the player's addresses.
   public final List findAccounts(@NotNull String target) {
      DatabaseRecord player = this.lookupPlayer(target);
      Collection<String> addresses = new ArrayList<>();
      if (player != null && player.getUuid() != null) {
         for (DatabaseRecord record : this.history("uuid", player.getUuid(), Integer.MAX_VALUE)) {
            if (record.getIp() != null && !addresses.contains(record.getIp())) {
               addresses.add(record.getIp());
            }
         }
      } else if (player != null && player.getIp() != null) {
         addresses.add(player.getIp());
      }
      Map<String, DatabaseRecord> accounts = new LinkedHashMap<>();
      for (String address : addresses) {
         for (Object record : this.findByIp(address, Integer.MAX_VALUE)) {
            accounts.putIfAbsent(((DatabaseRecord) record).getUuid(), (DatabaseRecord) record);
         }
      }
      return new ArrayList<>(accounts.values());
   }

   // Records the player again under the newest name seen for the UUID.
   public final void process(@NotNull DatabaseRecord record) {
      this.saveHistory(record.getName(), record.getUuid(), record.getIp(), true);
   }

   // ---- messages between the servers that share the database

   public final void publish(@NotNull MessageType type, @NotNull CharSequence message) {
      ErrorHandler owner = this.getOwner();
      try (StatementBuilder statement = this.prepare("INSERT INTO " + DataType.H2 + " (type, message, server, date) VALUES (?, ?, ?, ?)")) {
         statement.setInt(type.ordinal()).setString(message.toString()).setString(owner == null ? null : owner.getEndpointName()).setLong(this.currentTime());
         this.update(statement);
      }
   }

   // Bit 2 of mask: the time takes its default; the message goes out now.
   public static void logMessage(DatabaseConnection database, MessageType type, CharSequence message, long time, int mask, Object marker) {
      database.publish(type, message);
   }

   /**
    * Hands the messages after lastId that other servers sent to each listener and returns the last id read.
    * The first call (lastId 0) only reads where the messages end.
    */
   public final long dispatch(@NotNull Collection listeners, long lastId) {
      ErrorHandler owner = this.getOwner();
      String self = owner == null ? null : owner.getEndpointName();
      String sql = lastId <= 0L ? "SELECT MAX(id) FROM " + DataType.H2 : "SELECT * FROM " + DataType.H2 + " WHERE id > ? ORDER BY id";
      try (StatementBuilder statement = this.prepare(sql)) {
         if (lastId > 0L) {
            statement.setLong(lastId);
         }
         try (ResultSet set = this.query(statement)) {
            if (lastId <= 0L) {
               return set.next() ? Math.max(set.getLong(1), 1L) : 1L;
            }
            while (set.next()) {
               lastId = set.getLong("id");
               String server = set.getString("server");
               int type = set.getInt("type");
               if (server != null && server.equals(self) || type < 0 || type >= MessageType.values().length) {
                  continue;
               }
               ServerEntry sender = new ServerEntry(0L, server, null);
               String message = set.getString("message");
               for (Object listener : listeners) {
                  ((MessageListener) listener).onMessage(sender, MessageType.values()[type], message);
               }
               // A status request is answered with this server's response.
               if (MessageType.values()[type] == MessageType.STATUS_REQUEST) {
                  this.publish(MessageType.RESPONSE, message);
               }
            }
         }
      } catch (SQLException e) {
         throw sneaky(e);
      }
      return lastId;
   }

   // Restarts the table's id counter at value (once its rows are deleted). Bit 1 of mask: the column takes its default, id.
   public static void update(DatabaseConnection database, DataType table, String column, long value, int mask, Object marker) {
      String product = database.getProduct();
      if (product.contains("sqlite")) {
         try (StatementBuilder statement = database.prepare("UPDATE sqlite_sequence SET seq = ? WHERE name = ?")) {
            statement.setLong(value).setString(table.toString());
            database.update(statement);
         }
         return;
      }
      try (Statement statement = database.createStatement()) {
         statement.execute(product.contains("h2") ? "ALTER TABLE " + table + " ALTER COLUMN " + ((mask & 2) != 0 ? "id" : column) + " RESTART WITH " + Math.max(1L, value)
                 : "ALTER TABLE " + table + " AUTO_INCREMENT = " + value);
      } catch (SQLException e) {
         throw sneaky(e);
      }
   }

   // Refreshes the list of servers that share the database.
   public final void update(boolean force) {
      ErrorHandler owner = this.getOwner();
      if (owner != null) {
         owner.refreshServerList(this, true, force);
      }
   }

   static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
