/*
 * Base for importers that copy punishments from a source table into the plugin's own database.
 * Each instance keeps a table name, a lazily created name-to-UUID cache and two lazily created
 * counters, one for inserted records and one for IP records. Subclasses read rows in
 * importFromDatabase and pass them to addRecord or addIfAbsent. Those methods resolve UUIDs
 * through getUuidByName, skip records already present and raise the counters, after which
 * sendHistory reports both counts to the sender.
 */
package welsara;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@CommandMarker
abstract class Importer extends AbstractCommand {
    private final String tableName;
    private final Logger logger;
    private final LazyValue cache;
    private final LazyValue counter;
    private final LazyValue ipBanCounter;

    public abstract void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection conn, boolean importIpBans);

    /**
     * Applies default arguments. A non-null marker is rejected, and bit 128 of mask replaces ip
     * with null: a caller passing mask 128 imports by name only, while mask 0 keeps the given ip.
     */
    public static void addRecord$default(Importer importer, DatabaseConnection db, AtomicLong counter, String name, String reason, long createdAt, long expiresAt, String actor, String ip, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(strings4[14]);
        }
        if ((mask & 128) != 0) {
            ip = null;
        }
        importer.addRecord(db, counter, name, reason, createdAt, expiresAt, actor, ip);
    }

    public Importer(@NotNull LitePlugin plugin, @NotNull String tableName) {
        super(plugin);
        this.tableName = tableName;
        this.logger = plugin.getLogger();
        this.cache = LazyFactory.of(CacheInit.INSTANCE);
        this.counter = LazyFactory.of(CounterInit.INSTANCE);
        this.ipBanCounter = LazyFactory.of(CounterInit.INSTANCE);
    }

    public final String getTableName() {
        return this.tableName;
    }

    public final HashMap<String, String> getCache() {
        return (HashMap) this.cache.get();
    }

    public final AtomicLong getCounter() {
        return (AtomicLong) this.counter.get();
    }

    public final AtomicLong getIpBanCounter() {
        return (AtomicLong) this.ipBanCounter.get();
    }

    public final Logger getLogger() {
        return this.logger;
    }

    // The kind of punishment that addRecord writes.
    protected PunishmentType getRecordType() {
        return PunishmentType.BAN;
    }

    public final boolean isOnlineMode() {
        boolean isOnline;
        // Mode 0 starts from ServerStatus and ORs in a Boolean static field read by reflection. If
        // reading it fails, including when the field holds null, the exception is reported and the
        // ServerStatus value stands. Modes 1 and 2 use their own status objects, and any other
        // mode aborts.
        switch (getContext().getMode()) {
            case 0:
                isOnline = ServerStatus.INSTANCE.isEnabled();
                try {
                    Object obj = Class.forName(strings4[6]).getField(strings4[7]).get(null);
                    if (obj == null) {
                        throw new NullPointerException(strings4[8]);
                    }
                    isOnline |= ((Boolean) obj).booleanValue();
                } catch (Exception ex) {
                    ((BansPlugin) getContext().getService(BansPlugin.class)).report(ex, 0);
                }
                break;
            case 1:
                isOnline = ProxyBridge.INSTANCE.isEnabled();
                break;
            case 2:
                isOnline = AltPlatformStatus.INSTANCE.isEnabled();
                break;
            default:
                Unreachable.fail();
                throw new AbortException();
        }
        return isOnline;
    }

    private static String[] strings4;

    static {
        initStrings();
    }

    private static final void initStrings() {
        strings4 = new String[]{
                DataTypeHelper.decode("", 1827117210),
                DataTypeHelper.decode("", -1117769791),
                DataTypeHelper.decode("", 361269978),
                DataTypeHelper.decode("", 77984683),
                DataTypeHelper.decode("", -1045891187),
                DataTypeHelper.decode("", 1812512159),
                DataTypeHelper.decode("", -947998235),
                DataTypeHelper.decode("", 1694243900),
                DataTypeHelper.decode("", -1363897472),
                DataTypeHelper.decode("", 177217582),
                DataTypeHelper.decode("", -1884540813),
                DataTypeHelper.decode("", -1468215816),
                DataTypeHelper.decode("", 178666274),
                DataTypeHelper.decode("", -1655156361),
                DataTypeHelper.decode("", -1141801384)
        };
    }

    public final String getUuidByName(@Nullable String username) {
        String resolved;
        // A null name, or one containing '#', is never resolved and yields null.
        if (username == null || StringSearch.containsChar$default((CharSequence) username, '#', false, 2, (Object) null)) {
            return null;
        }
        String uuid = getCache().get(username);
        if (uuid != null) {
            return uuid;
        }
        // Only resolved UUIDs are cached. A failed online lookup returns null without caching, so
        // the same name is looked up again on its next use.
        if (isOnlineMode()) {
            PlayerKey profileResponse = UuidConverter.INSTANCE.lookup(username);
            if (profileResponse == null) {
                return null;
            }
            resolved = String.valueOf(profileResponse.getUuid());
        } else {
            // Offline mode: derive a name-based UUID
            Charset charsetUTF_8 = StandardCharsets.UTF_8;
            String seed = Checks.concat(strings4[2], username);
            byte[] bytes = seed.getBytes(charsetUTF_8);
            Checks.checkNotNullExpressionValue(bytes, strings4[4]);
            // nameUUIDFromBytes builds a type 3 UUID from the MD5 of the bytes, so the same prefix
            // and name give the same UUID on every run.
            resolved = UUID.nameUUIDFromBytes(bytes).toString();
        }
        String uuid2 = resolved;
        getCache().put(username, uuid2);
        return uuid2;
    }

    public String getNameByUuid(@Nullable UUID uuid) {
        String name = uuid == null ? null : UuidConverter.INSTANCE.nameOf(uuid.toString());
        // Falls back to a fixed string when uuid is null or no name is known for it.
        return name == null ? strings4[5] : name;
    }

    public final void addRecord(@NotNull DatabaseConnection db, @NotNull AtomicLong counter, @Nullable String name, @NotNull String reason, long createdAt, long expiresAt, @Nullable String actor, @Nullable String ip) {
        String uuidByName = getUuidByName(name);
        // A record with neither a resolvable player nor an IP is dropped without counting or
        // logging.
        if (uuidByName == null && ip == null) {
            return;
        }
        Punishment existing = DatabaseConnection.find$default(db, uuidByName, ip, getRecordType(), null, false, false, 56, null);
        // A match whose UUID differs from the resolved one does not block the insert. Only a match
        // with the same UUID counts as a duplicate, and it is logged instead of inserted.
        if (existing == null || !Checks.areEqual(existing.getUuid(), uuidByName)) {
            boolean ipBan = ip != null;
            db.insert(new Punishment(getRecordType(), uuidByName, ip, reason, getUuidByName(actor), actor, strings4[10], null, createdAt, expiresAt, false, ipBan, true, 0L, 8192, null));
            counter.incrementAndGet();
            if (ipBan) {
                getIpBanCounter().incrementAndGet();
            }
        } else {
            getContext().getLogger().warning(strings4[11] + name + strings4[12] + ip + ')');
        }
        // The sync task runs on this thread and needs both the name and its resolved UUID.
        if (name != null && uuidByName != null) {
            new SyncTask(getContext(), name, uuidByName, strings4[13]).run();
        }
    }

    @Override
    public void run() {
        // Importers are driven through importFromDatabase, so calling run directly throws.
        throw new UnsupportedOperationException();
    }

    public boolean matchesTable(@NotNull String tableName) {
        return StringSearch.textEquals(this.tableName, tableName, true);
    }

    public boolean isReady() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public final void addIfAbsent(@NotNull DatabaseConnection db, @NotNull Punishment entry, @NotNull AtomicLong counter, @NotNull AtomicLong ipBanCounter) {
        String pattern = entry.getIp();
        // Duplicates are found by IP and type only, so two entries with the same IP value but
        // different players count as one.
        Punishment existing = DatabaseConnection.find$default(db, null, pattern, entry.getType(), null, false, false, 56, null);
        if (existing == null) {
            db.insert(entry);
            // Each inserted entry raises both the given total counter and the given IP counter.
            for (AtomicLong atomicLong : new AtomicLong[]{counter, ipBanCounter}) {
                atomicLong.incrementAndGet();
            }
            return;
        }
        getContext().getLogger().warning(Checks.concat(strings4[9], pattern));
    }

    public void sendHistory(@NotNull Sender sender) {
        // Fills the finished message with the total count for one placeholder, then replaces a
        // second placeholder with the IP count.
        AbstractCommand.utils.send(sender, (CharSequence) MessageFormatter.replaceMatches((CharSequence) Messages.IMPORT_FINISHED.format(strings4[0], getCounter()), (CharSequence) strings4[1], getIpBanCounter()));
    }
}
