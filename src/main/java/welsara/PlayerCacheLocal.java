package welsara;

final class PlayerCacheLocal extends ThreadLocal {
    protected final OnlinePlayerProvider provider;

    PlayerCacheLocal(OnlinePlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    protected Object initialValue() {
        return new PlayerCacheEntry();
    }
}
