package welsara;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The settings of config.yml (defaults: src/main/resources/config.yml), read once per load.
final class DatabaseConfig {
    private final LitePlugin plugin;
    private final ResourceWriter config;
    private String storageType;
    private byte debugLevel;
    private final ThreadLocal dateFormat;

    DatabaseConfig(@NotNull LitePlugin plugin, @NotNull ResourceWriter config) {
        this.plugin = plugin;
        this.config = config;
        this.storageType = text("storage-type", "sqlite").toLowerCase(Locale.ENGLISH);
        this.debugLevel = (byte) config.getInt("debug", 0);
        String pattern = text("date-format", "yyyy-MM-dd HH:mm:ss");
        String zone = text("timezone", "");
        this.dateFormat = ThreadLocal.withInitial(() -> {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            if (!zone.isEmpty()) {
                format.setTimeZone(TimeZone.getTimeZone(zone));
            }
            return format;
        });
    }

    private String text(String key, String fallback) {
        return this.config.getString(key, fallback);
    }

    private boolean flag(String key, boolean fallback) {
        return this.config.getBoolean(key, fallback);
    }

    private List<String> texts(String key, boolean lowerCase) {
        List<String> values = new ArrayList<>();
        for (Object value : this.config.getList(key)) {
            values.add(lowerCase ? String.valueOf(value).toLowerCase(Locale.ENGLISH) : String.valueOf(value));
        }
        return values;
    }

    private Map<?, ?> map(String key) {
        Object value = this.config.get(key);
        return value instanceof Map ? (Map<?, ?>) value : new LinkedHashMap<>();
    }

    public LitePlugin getPlugin() {
        return this.plugin;
    }

    public ResourceWriter getWriter() {
        return this.config;
    }

    @Nullable
    public Throwable getLastError() {
        return this.config.getError();
    }

    public int getVersion() {
        return this.config.getInt("version", 1);
    }

    // Debug level
    public byte getDebugLevel() {
        return this.debugLevel;
    }

    public void setDebugLevel(byte debugLevel) {
        this.debugLevel = debugLevel;
    }

    public byte getConfiguredDebugLevel() {
        return (byte) this.config.getInt("debug", 0);
    }

    // Storage
    public String getStorageType() {
        return this.storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    // Also records the type in the data folder's config.yml.
    public void saveStorageType(String storageType) {
        setStorageType(storageType);
        this.config.set("storage-type", storageType);
        this.config.save();
    }

    public String getAddress() {
        return text("address", "localhost:3306");
    }

    public String getHost() {
        String address = getAddress();
        return address.indexOf(':') < 0 ? address : address.substring(0, address.indexOf(':'));
    }

    public String getPort() {
        String address = getAddress();
        return address.indexOf(':') < 0 ? "3306" : address.substring(address.indexOf(':') + 1);
    }

    public String getDatabase() {
        return text("database", "bans");
    }

    public String getUrl() {
        return getStorageType() + "://" + getAddress() + '/' + getDatabase();
    }

    public String getUsername() {
        return text("username", "root");
    }

    public String getPassword() {
        return text("password", "");
    }

    public String getUrlParameters() {
        return text("url-parameters", "");
    }

    public String getTablePrefix() {
        return text("table-prefix", "punish_");
    }

    public String getTableOptions() {
        return text("table-options", "");
    }

    public String getServerKey() {
        return text("server-key", "");
    }

    public String[] getDrivers() {
        return texts("drivers", false).toArray(new String[0]);
    }

    public boolean isInitQueryEnabled() {
        return flag("init-query", true);
    }

    public long getConnectionTimeout() {
        return this.config.getLong("connection-timeout", 30000L);
    }

    public int getTimeout() {
        return (int) getConnectionTimeout();
    }

    public String getPoolName() {
        return text("pool-name", "punish-pool");
    }

    public int getMinimumIdle() {
        return this.config.getInt("minimum-idle", 2);
    }

    public int getMaximumPoolSize() {
        return this.config.getInt("pool-size", 10);
    }

    public long getMaxLifetime() {
        return this.config.getLong("max-lifetime", 1800000L);
    }

    // Servers that share the database: poll it for messages of the others
    public boolean isSync() {
        return flag("sync", false);
    }

    public long getSyncInterval() {
        return this.config.getLong("sync-interval", 20L);
    }

    public boolean isSyncAltAlerts() {
        return flag("sync-alt-alerts", true);
    }

    // This server
    public String getServerName() {
        return text("server-name", "server");
    }

    public String getConsoleName() {
        return text("console-name", "Console");
    }

    public boolean useDisplayNames() {
        return flag("display-names", true);
    }

    public boolean useUsernames() {
        return !useDisplayNames();
    }

    public boolean useExecutorNames() {
        return flag("executor-names", true);
    }

    @NotNull
    public Map<String, String> getServerNames() {
        Map<String, String> names = new LinkedHashMap<>();
        map("server-names").forEach((key, value) -> names.put(String.valueOf(key), String.valueOf(value)));
        return names;
    }

    public ThreadLocal getDateFormat() {
        return this.dateFormat;
    }

    public boolean ignoreTimezone() {
        return flag("ignore-timezone", false);
    }

    public boolean useLocalTimezone() {
        return flag("use-local-timezone", true);
    }

    public String getTheme() {
        return text("theme", "default");
    }

    public boolean usePermissions() {
        return flag("use-permissions", true);
    }

    // Staff notices
    public boolean isBroadcastEnabled() {
        return flag("broadcast", true);
    }

    public boolean logToConsole() {
        return flag("log-to-console", true);
    }

    public String getNoticeArgument() {
        return text("notice-argument", "");
    }

    public boolean skipSync() {
        return flag("skip-sync", false);
    }

    public boolean scheduleKicks() {
        return flag("schedule-kicks", true);
    }

    public long getDuplicateWindow() {
        return this.config.getLong("duplicate-window", 0L);
    }

    public boolean isJoinAlerts() {
        return flag("join-alerts", true);
    }

    public boolean isJoinMuteNotice() {
        return flag("join-mute-notice", true);
    }

    public boolean isListEnabled() {
        return flag("list-enabled", false);
    }

    public String[] getListedEntries() {
        return texts("listed-entries", false).toArray(new String[0]);
    }

    public List<String> getExemptGroups() {
        return texts("exempt-groups", false);
    }

    // Join check
    public byte getMaxNameLength() {
        return (byte) this.config.getInt("max-name-length", 16);
    }

    public byte getLookupMode() {
        return (byte) this.config.getInt("lookup-mode", 0);
    }

    public boolean isExempt() {
        return flag("exempt", false);
    }

    public List<String> getExemptServerList() {
        return texts("exempt-servers", true);
    }

    public Set<String> getExemptServers() {
        return new LinkedHashSet<>(getExemptServerList());
    }

    // Base address of the UUID/name lookups; empty: none
    public String getUuidLookupAddress() {
        return text("uuid-lookup-address", "");
    }

    // Import from another database (the admin command's import)
    public String getImportType() {
        return text("import.type", "");
    }

    public String getImportUrl() {
        return text("import.url", "");
    }

    public String getImportUsername() {
        return text("import.username", "");
    }

    public String getImportPassword() {
        return text("import.password", "");
    }

    public boolean isImportIpBans() {
        return flag("import.ip-bans", true);
    }

    // Lookup files (FolderUpdater, HostResolver)
    public boolean isLookupFilesEnabled() {
        return flag("lookup.enabled", false);
    }

    public String[] getLookupFiles() {
        return texts("lookup.files", false).toArray(new String[0]);
    }

    public String getArchiveName() {
        return text("lookup.archive", "");
    }

    public String[] getLookupDeny() {
        return texts("lookup.deny", false).toArray(new String[0]);
    }

    public String[] getLookupAllow() {
        return texts("lookup.allow", false).toArray(new String[0]);
    }

    // Chat and commands of muted players and during a chat lock
    public boolean isStripCommandNamespace() {
        return flag("strip-command-namespace", true);
    }

    public List<String> getMuteBlockedPrefixes() {
        return texts("mute.blocked-prefixes", true);
    }

    public List<String> getMuteBlockedCommands() {
        return texts("mute.blocked-commands", true);
    }

    public List<String> getChatLockBlockedPrefixes() {
        return texts("chat-lock.blocked-prefixes", true);
    }

    public List<String> getChatLockBlockedCommands() {
        return texts("chat-lock.blocked-commands", true);
    }

    public boolean isClearChatExemptStaff() {
        return flag("clear-chat.exempt-staff", true);
    }

    public boolean isConsoleNotified() {
        return flag("clear-chat.notify-console", true);
    }

    // Commands
    public List<PunishmentRule> getRules() {
        List<PunishmentRule> rules = new ArrayList<>();
        map("rules").forEach((permission, limits) -> rules.add(new PunishmentRule(String.valueOf(permission), limits instanceof Map ? (Map<?, ?>) limits : new LinkedHashMap<>())));
        return rules;
    }

    public boolean isCaseInsensitive() {
        return flag("case-insensitive-names", true);
    }

    public int getCompletionLimit() {
        return this.config.getInt("completion-limit", 50);
    }

    public int getLookupLimit() {
        return this.config.getInt("lookup-limit", 10);
    }

    public boolean isLookupRestricted() {
        return flag("lookup-restricted", false);
    }

    public boolean isLookupEnabled() {
        return flag("player-lookup", true);
    }

    public boolean isAccountsRestricted() {
        return flag("alts.console-only", false);
    }

    public boolean isNotifyBanned() {
        return flag("alts.notify-banned", true);
    }

    public boolean isNotifyMuted() {
        return flag("alts.notify-muted", true);
    }

    public int getNotifyThreshold() {
        return this.config.getInt("alts.notify-threshold", 5);
    }

    public int getScanThreshold() {
        return this.config.getInt("alts.scan-threshold", 2);
    }
}
