/*
 * Supplies the online player list on a Bukkit server and converts it to plugin senders. Calls on
 * the primary thread read the list directly; other threads either reuse a per-thread, softly held
 * copy that is younger than the requested age, or submit a fetch task to the main thread and block
 * on its result. At class load the player-list method is inspected once to choose between a direct
 * call returning a Collection and a reflective call returning an array.
 */
package welsara;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@Platform(value = 0)
final class OnlinePlayerProvider extends PlayerProvider {

    private final ThreadLocal threadCache;

    private static final Player[] EMPTY_PLAYERS;
    private static final long cacheTtl;

    private static Method getOnlinePlayersMethod;
    private static final boolean useReflection;

    private static final Callable fetchTask;

    @Override
    public Sender[] toPlayerUsers() {

        // Accepts a cached list up to 100 ms old, so sender conversion sees a nearly current list.
        Player[] players = this.getPlayers(true, 100L);

        int len = players.length;

        if (len == 0) return Sender.EMPTY;

        Sender[] playerUsers = new Sender[len];

        for (int i = 0; i < len; i++)
            playerUsers[i]  = plugin.getSender(players[i]);

        return playerUsers;
    }

    private final Player[] handleCancelled(CancellationException cancellationException) {
        ((BansPlugin) plugin.getModule(BansPlugin.class)).report(cancellationException, 0);
        return EMPTY_PLAYERS;
    }

    public Player[] getPlayers(boolean useCache, long cacheDuration) {
        try {

            // Bukkit's player list is read directly only on the primary thread; every other thread
            // goes through the cache or a submitted task.
            if (BukkitBridge.INSTANCE.isPrimaryThread())
                return fetchOnlinePlayers();

            if (useCache) {

                PlayerCacheEntry entry = (PlayerCacheEntry) this.threadCache.get();

                long now = System.currentTimeMillis();
                long diff = now - entry.timestamp;

                // Example: timestamp 1000, now 1050, duration 100 gives diff 50, so the cached
                // array is used if it is still reachable. The second check rejects an entry
                // stamped in the future after the clock moved back.
                if ((diff < cacheDuration) && (now >= entry.timestamp)) {

                    Player[] cachedPlayers = (Player[]) entry.players.get();

                    if (cachedPlayers != null)
                        return cachedPlayers;
                }

                // The duration argument is not read on the uncached path.
                Player[] players = this.getPlayers(false, cacheTtl);

                // The old reference is cleared before being replaced so its array can be collected
                // right away.
                entry.players.clear();
                entry.players = new SoftReference(players);
                entry.timestamp = now;

                return players;

            } else {

                try {
                    // Blocks the calling thread until the main thread has produced the list.
                    Future future = BukkitBridge.INSTANCE.submit(fetchTask);
                    return (Player[]) future.get();
                } catch (CancellationException e) {
                    // A cancelled fetch is reported to the bans module and treated as no players
                    // online.
                    return handleCancelled(e);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getPlayerCount() {

        // Player counts tolerate a cached list up to 4000 ms old.
        Player[] players = this.getPlayers(true, 4000L);

        return players.length;
    }

    @Override
    public void enable() {
        plugin.setPlayerProvider(this);
    }

    @Override
    public void disable() { }

    public static Player[] fetchOnlinePlayers() {

        // The reflective path is taken when the player-list method returns something not
        // assignable from Collection, which the cast expects to be a Player array.
        if (useReflection) {
            try {
                return (Player[]) getOnlinePlayersMethod.invoke(null);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        } else {

            Collection players = Bukkit.getOnlinePlayers();

            // Returns the shared empty array instead of allocating one.
            if (players.isEmpty())
                return EMPTY_PLAYERS;
            else
                return (Player[]) players.toArray(EMPTY_PLAYERS);
        }
    }

    public OnlinePlayerProvider(LitePlugin plugin) {
        super(plugin);

        this.threadCache = new PlayerCacheLocal(this);
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String[] strings;

    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("", -96887771) };
    }

    static {
        cacheTtl = 100L;
        initStrings();

        EMPTY_PLAYERS = new Player[0];
        fetchTask = new OnlinePlayersTask();
        try {
            Method method = Bukkit.class.getMethod(strings[0]);

            // A return type that Collection is assignable to, such as Collection itself, means the
            // direct API call can be used.
            if (method.getReturnType().isAssignableFrom(Collection.class))
                getOnlinePlayersMethod = null;
            else
                getOnlinePlayersMethod = method;

            useReflection = (getOnlinePlayersMethod != null);
        } catch (Throwable e1) {
            // A failed lookup stops the class from initialising, so the provider cannot be used at
            // all.
            throw new RuntimeException(e1);
        }
    }
}
