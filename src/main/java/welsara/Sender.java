package welsara;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A player or the console of the host, as the plugin sees it.
interface Sender {
    Sender[] EMPTY = new Sender[0];
    UUID DEFAULT_UUID = new UUID(0L, 0L);

    boolean isPlayer();

    boolean isConsole();

    @Nullable
    String getIp();

    String getName();

    String getDisplayName();

    boolean isOnline();

    @Nullable
    String getServerName();

    Object getSender();

    void sendMessage(String message);

    void sendJsonMessage(String json);

    void dispatchCommand(String commandLine);

    void sendPluginData(String tag, byte[] data);

    void kick(@NotNull String message);

    boolean hasPermission(@Nullable String permission);

    @NotNull
    UUID getUuid();

    String getIdString();

    default UUID getId() {
        return getUuid();
    }
}
