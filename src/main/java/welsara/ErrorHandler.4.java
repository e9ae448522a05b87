package welsara;
import java.io.File;
import java.net.UnknownHostException;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sql.DataSource;

import org.jetbrains.annotations.NotNull;

/**
 * Builds and holds the connection pool for the configured storage type. connectionSource stays
 * null until connect succeeds.
 */
final class ErrorHandler extends Startable {
    protected static final LibraryLoader emptyHolder;
    protected static final int MIGRATION_VERSION;
    protected static final String TABLE_PREFIX;
    private final ThreadLocal connectionHolder = new ThreadLocal<>();
    private ConnectionSource connectionSource;
    private AtomicBoolean initialized = new AtomicBoolean();
    private final ValueSupplier2 cachedTables = Lazies.of((ValueFactory) new TableCacheLoader(this));
    private AbstractDatabase queryExecutor;
    private long lastUpdate;
    private CommandResult[] listeners;
    private final AtomicBoolean closing;
    private boolean debug;
    private byte mode;
    private long lastCheck;
    private long startTime;
    private static final String banManagerClassName;
    private static String[] strings;

    public final ThreadLocal getConnections() {
        return this.connectionHolder;
    }

    public final void setMaxWait(long value) {
        this.lastCheck = value;
    }

    private final void connect(BansPlugin bansPlugin) {
        long nanoTime = System.nanoTime();
        // Cleared first so that every early return or failure below leaves no pool behind.
        this.connectionSource = null;
        DatabaseConfig config = bansPlugin.getSession();

        String storageType = config.getDriver();
        List jdbcConfigs = this.parseJdbcConfigs(bansPlugin);
        DriverSpec matchingSpec = null;
        for (DriverSpec driverSpec : (List<DriverSpec>) jdbcConfigs) {
            if (Checks.areEqual((Object) driverSpec.getName(), (Object) storageType)) {
                matchingSpec = driverSpec;
                break;
            }
        }
        // An unknown storage type logs the known driver names and aborts, so connect never falls
        // back to another driver.
        if (matchingSpec == null) {
            List driverNames = new ArrayList<>(CollectionUtils.sizeOrDefault(jdbcConfigs, 10));
            for (DriverSpec driverSpec : (List<DriverSpec>) jdbcConfigs) {
                driverNames.add(driverSpec.getName());
            }
            plugin.getLogger().severe(new StringBuilder().append(strings[271]).append(storageType).append(strings[272]).append(driverNames).toString());
            return;
        }
        Driver driver = loadDriver$default(this, matchingSpec, false, 2, (Object) null);

        if (driver == null) {
            return;
        }


        String address = config.getAddress();
        // these storage types get neither a database name nor a leading '?' on their parameters
        boolean noDatabaseName = SetUtils.of(new String[]{strings[273], strings[274]}).contains(storageType);

        // An address without ':' gets a type-specific suffix. Addresses that already contain ':'
        // are left unchanged.
        if (!StringSearch.containsChar((CharSequence) address, ':', false, 2, (Object) null)) {
            address = emptyHolder.supports(storageType) ? Checks.concat(address, (Object) strings[275]) : (Checks.areEqual((Object) storageType, (Object) strings[276]) || Checks.areEqual((Object) storageType, (Object) strings[277])) ? Checks.concat(address, (Object) strings[278]) : address;
        }


        String type = storageType;
        // Dispatches on hashCode and then equals, since distinct strings can share a hash. Each
        // case swaps the address for a file in the data folder or renames storageType. Only the
        // -894935028 case also replaces queryExecutor, before it formats the host at line 104.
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

        String host = queryExecutor.formatHost(address);
        String url = strings[285] + storageType + strings[286] + host;

        if (!noDatabaseName) {
            url = url + '/' + config.getDatabase();
        }

        String parameters = config.getUrlParameters();
        if (parameters.length() > 0) {

            if (!noDatabaseName && !StringSearch.startsWithChar((CharSequence) parameters, '?', false, 2, (Object) null)) {
                parameters = Checks.concat(strings[287], (Object) parameters);
            }


            // One type never gets parameters appended, and another drops two specific parameter
            // values.
            if ((!Checks.areEqual((Object) storageType, (Object) strings[288])
                    || !Checks.areEqual((Object) parameters, (Object) strings[289]) && !Checks.areEqual((Object) parameters, (Object) strings[290]))
                    && !Checks.areEqual((Object) storageType, (Object) strings[291])) {
                url = Checks.concat(url, (Object) parameters);
            }
        }

        // displayUrl is built before the suffix at line 130 is appended, so the logged URL never
        // carries that suffix. The debug log at line 136 prints the full url instead.
        String displayUrl = StringSearch.replace(url, strings[292], strings[293], false, 4, (Object) null);


        if (Checks.areEqual((Object) storageType, (Object) strings[294])) {
            url = Checks.concat(url, (Object) strings[295]);
        }

        // Timeouts are never under 2000: a configured 500 becomes 2000 and 30000 stays. Validation
        // is further capped at 8000, so 30000 gives 8000 there and 2000 gives 2000.
        long max = Math.max(2000L, config.getConnectionTimeout());

        if (bansPlugin.isDebugEnabled()) {
            bansPlugin.logMessage((Object) url);
        }


        // Progress messages appear only while getRunning is false.
        if (!getRunning(this).get()) {
            plugin.getLogger().info(strings[296]);
        }

        try {
            LogFactory.setLogger(plugin.getLogger());
            PoolConfig poolConfig = new PoolConfig();
            poolConfig.setDriverClassName(strings[297]);
            poolConfig.setJdbcUrl(url);
            poolConfig.addDataSourceProperty(strings[298], config.getUsername());
            poolConfig.addDataSourceProperty(strings[299], config.getPassword());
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
            poolConfig.setValidationTimeout(Math.min((long) 8000, max));
            // Clamps the configuration: minimumIdle at least 0, maximum pool size at least 1, and
            // maxLifetime at least 0.
            poolConfig.setMinimumIdle(Math.max(0, config.getMinimumIdle()));
            poolConfig.setMaximumPoolSize(Math.max(1, config.getMaximumPoolSize()));
            poolConfig.setMaxLifetime(Math.max(0L, config.getMaxLifetime()));
            // Sizes the executor to at least 20 threads or the pool size plus 8. A pool of 10
            // gives 20 and a pool of 16 gives 24. The core size is minimumIdle + 1, so minimumIdle
            // 0 gives 1.
            int max2 = Math.max(20, poolConfig.getMaximumPoolSize() + 8);
            plugin.getExecutor().setMaximumPoolSize(max2);
            plugin.getExecutor().setRejectedExecutionHandler(new FallbackExecutionHandler(this));
            plugin.getExecutor().setCorePoolSize(Math.min(max2, poolConfig.getMinimumIdle() + 1));
            plugin.getExecutor().setKeepAliveTime(3L, TimeUnit.MINUTES);
            if (Checks.areEqual((Object) storageType, (Object) strings[332])) {
                poolConfig.setConnectionTestQuery(strings[333]);
            } else if (Checks.areEqual((Object) storageType, (Object) strings[334])) {
                poolConfig.setConnectionInitSql(strings[335]);
            } else if (config.isInitQueryEnabled() && emptyHolder.supports(storageType)) {
                poolConfig.setConnectionInitSql(strings[336]);
            }


            DriverBackedDataSource dataSource = new DriverBackedDataSource(url, driver, poolConfig.getDataSourceProperties());
            // This uses the configured timeout as is, not the clamped max, cast to int.
            dataSource.setLoginTimeout((int) config.getConnectionTimeout());
            poolConfig.setDataSource((DataSource) dataSource);
            // A metrics-tracker failure is only reported. The pool is still created without it.
            if (plugin.getServerType() == 1) {
                try {
                    poolConfig.setMetricsTracker(ProxyBridge.INSTANCE.create(plugin));
                } catch (Throwable th) {
                    handleError(th);
                }
            }
            this.connectionSource = new ConnectionSource(poolConfig);
        } catch (Exception e) {
            plugin.getLogger().severe(strings[337] + displayUrl + strings[338]);

            // This hint is logged only when both username and password are blank and the type is
            // neither of the two excluded ones.
            if (!Checks.areEqual((Object) storageType, (Object) strings[339]) && !Checks.areEqual((Object) storageType, (Object) strings[340])
                    && StringSearch.isBlank((CharSequence) config.getUsername()) && StringSearch.isBlank((CharSequence) config.getPassword())) {
                plugin.getLogger().severe(strings[341]);
            }

            plugin.getLogger().severe(Checks.concat(strings[342], (Object) e.getMessage()));

            if (bansPlugin.atLeast((byte) 1)) {
                bansPlugin.logMessage((Object) strings[343]);
                e.printStackTrace();
            }
            // lastMessage holds the previous cause's getMessage, so a cause repeating it is not
            // logged twice in a row. The walk starts at e's cause because line 207 already logged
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
                // Causes whose message contains either marker are skipped whole, without updating
                // lastMessage.
                if (localizedMessage != null && (StringSearch.contains((CharSequence) localizedMessage, (CharSequence) strings[344], false, 2, (Object) null)
                        || StringSearch.contains((CharSequence) localizedMessage, (CharSequence) strings[345], false, 2, (Object) null))) {
                    continue;
                }
                if (localizedMessage == null) {
                    localizedMessage = current.getMessage();
                }
                if (current instanceof UnknownHostException) {
                    localizedMessage = Checks.concat(strings[346], (Object) localizedMessage);
                }
                if (!Checks.areEqual((Object) localizedMessage, (Object) strings[347]) && !Checks.areEqual((Object) localizedMessage, (Object) lastMessage)) {
                    plugin.getLogger().severe(Checks.concat(strings[348], (Object) localizedMessage));
                }
                String message = current.getMessage();
                if (message != null) {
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
            return;
        }
        // Converts nanoseconds to milliseconds. For example, 1,500,000,000 ns gives 1500.
        String elapsed = DecimalFormatter.format((System.nanoTime() - nanoTime) / 1000.0 / 1000.0);
        String connectedMessage = strings[358] + displayUrl + strings[359] + elapsed + strings[360];
        if (!getRunning(this).get()) {
            plugin.getLogger().info(connectedMessage);
        }

        // Set only after the pool was built without an exception.
        this.initialized.set(true);
        // For this type, the credentials are written to a file in the data folder. A write failure
        // is printed but does not undo the connection.
        if (Checks.areEqual((Object) storageType, (Object) strings[361])) {
            try {
                File file = FileUtils2.ensureFile(new File(plugin.getDataFolder(), strings[362]));
                plugin.loadConfig(file).edit().set(strings[363], (Object) config.getUsername()).set(strings[364], (Object) config.getPassword()).save();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns the listener with the given id. On a miss it logs the error and, if retry is set,
     * refreshes and searches once more. It returns null if the id is still not found. Recursion
     * goes at most one level deep.
     */
    public final CommandResult findSession(@NotNull Database2 database, long id, boolean retry) {
        try {
            for (CommandResult result : this.listeners) {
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
     * sanitizeName first. If BansPlugin is absent, the lines are logged unchanged.
     */
    public final void logWarnings(@NotNull String text) {
        List lines = StringSearch.split((CharSequence) text, new String[]{System.lineSeparator()}, false, 0, 6, (Object) null);

        List collection;
        BansPlugin bansPlugin = (BansPlugin) plugin.get(BansPlugin.class);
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

    public final boolean hasFreeSlots(int reserved) {
        int maxConnections = ((BansPlugin) plugin.get(BansPlugin.class)).getSession().getMaximumPoolSize();
        ConnectionSource schema = getSchema();
        Component pool = schema == null ? null : schema.getPool();

        int active = 0;
        if (pool != null) {
            active = pool.getActiveConnections();
        }
        // True once active connections reach maxConnections - reserved. For example, with a
        // maximum of 10 and reserved 2, it turns true at 8 or more active. It is always false when
        // the configured maximum is below 3. With no schema or pool, active counts as 0.
        return active >= maxConnections - reserved && maxConnections >= 3;
    }
}
