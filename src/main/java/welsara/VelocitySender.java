package welsara;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Platform(id = 2)
final class VelocitySender implements Sender {
    private final VelocityPlugin plugin;
    private final WeakReference<CommandSource> senderRef;
    private final String name;
    private final boolean isPlayer;

    VelocitySender(VelocityPlugin plugin, CommandSource sender) {
        this.plugin = plugin;
        this.senderRef = new WeakReference<>(sender);
        this.isPlayer = sender instanceof Player;
        this.name = isPlayer ? ((Player) sender).getUsername() : "CONSOLE";
    }

    @Override
    public boolean isPlayer() {
        return isPlayer;
    }

    @Override
    public boolean isConsole() {
        return !isPlayer;
    }

    @Override
    @Nullable
    public String getIp() {
        CommandSource sender = senderRef.get();
        if (!(sender instanceof Player)) {
            return null;
        }
        InetSocketAddress address = ((Player) sender).getRemoteAddress();
        return address == null || address.getAddress() == null ? null : address.getAddress().getHostAddress();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        CommandSource sender = senderRef.get();
        return sender instanceof Player ? ((Player) sender).isActive() : sender != null;
    }

    @Override
    @Nullable
    public String getServerName() {
        CommandSource sender = senderRef.get();
        if (!(sender instanceof Player)) {
            return null;
        }
        Optional<ServerConnection> server = ((Player) sender).getCurrentServer();
        return server.map(connection -> connection.getServerInfo().getName()).orElse(null);
    }

    @Override
    public Object getSender() {
        return senderRef.get();
    }

    @Override
    public void sendMessage(String message) {
        CommandSource sender = senderRef.get();
        if (sender != null) {
            sender.sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
        }
    }

    @Override
    public void sendJsonMessage(String json) {
        CommandSource sender = senderRef.get();
        if (sender != null) {
            sender.sendMessage(GsonComponentSerializer.gson().deserialize(json));
        }
    }

    @Override
    public void dispatchCommand(String commandLine) {
        CommandSource sender = senderRef.get();
        if (sender != null) {
            plugin.getProxy().getCommandManager().executeAsync(sender, commandLine);
        }
    }

    @Override
    public void sendPluginData(String tag, byte[] data) {
        CommandSource sender = senderRef.get();
        if (sender instanceof Player) {
            ((Player) sender).sendPluginMessage(MinecraftChannelIdentifier.from(tag), data);
        }
    }

    @Override
    public void kick(@NotNull String message) {
        CommandSource sender = senderRef.get();
        if (sender instanceof Player) {
            ((Player) sender).disconnect(LegacyComponentSerializer.legacySection().deserialize(message));
        }
    }

    @Override
    public boolean hasPermission(@Nullable String permission) {
        if (permission == null) {
            return true;
        }
        CommandSource sender = senderRef.get();
        return sender != null && sender.hasPermission(permission);
    }

    @Override
    @NotNull
    public UUID getUuid() {
        CommandSource sender = senderRef.get();
        return sender instanceof Player ? ((Player) sender).getUniqueId() : DEFAULT_UUID;
    }

    @Override
    public String getIdString() {
        return getUuid().toString();
    }
}
