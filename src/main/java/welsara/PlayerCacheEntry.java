package welsara;

import java.lang.ref.SoftReference;

// One thread's last copy of the online players (OnlinePlayerProvider).
final class PlayerCacheEntry {
    SoftReference players = new SoftReference(null);
    long timestamp;
}
