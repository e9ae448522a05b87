package welsara;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// An open storage session as PlayerLookupCommand names it (ErrorHandler.openSession); the storage's session class
// implements it.
interface DatabaseSession extends Closeable {
    @Nullable
    DatabaseRecord lookupPlayer(@NotNull String name);

    @Nullable
    default DatabaseRecord findPlayer(@NotNull String name) {
        return lookupPlayer(name);
    }
}
