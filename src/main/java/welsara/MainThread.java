package welsara;

// The server's main thread (isPrimaryThread, submit): served by the Bukkit bridge.
final class MainThread {
    static final PluginLookup INSTANCE = PluginLookup.INSTANCE;

    private MainThread() {
    }
}
