package welsara;

import java.util.concurrent.Callable;

// Reads the online players on the server's main thread.
final class OnlinePlayersTask implements Callable {
    @Override
    public Object call() {
        return OnlinePlayerProvider.fetchOnlinePlayers();
    }
}
