package welsara;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The Sender of a Bukkit player or console (it owns the PlayerKickTask that it schedules).
@Platform(id = 0)
final class BukkitSender implements Sender {
    private final BukkitPlugin plugin;
    private final WeakReference<CommandSender> senderRef;
    private final String name;
    private final boolean isPlayer;

    BukkitSender(BukkitPlugin plugin, CommandSender sender) {
        this.plugin = plugin;
        this.senderRef = new WeakReference<>(sender);
        this.isPlayer = sender instanceof Player;
        this.name = sender.getName();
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
        CommandSender sender = senderRef.get();
        if (!(sender instanceof Player)) {
            return null;
        }
        InetSocketAddress address = ((Player) sender).getAddress();
        return address == null || address.getAddress() == null ? null : address.getAddress().getHostAddress();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        CommandSender sender = senderRef.get();
        return sender instanceof Player ? ((Player) sender).getDisplayName() : name;
    }

    @Override
    public boolean isOnline() {
        CommandSender sender = senderRef.get();
        return sender instanceof Player ? ((Player) sender).isOnline() : sender != null;
    }

    @Override
    @Nullable
    public String getServerName() {
        return null;
    }

    @Override
    public Object getSender() {
        return senderRef.get();
    }

    @Override
    public void sendMessage(String message) {
        CommandSender sender = senderRef.get();
        if (sender != null) {
            sender.sendMessage(message);
        }
    }

    @Override
    public void sendJsonMessage(String json) {
        CommandSender sender = senderRef.get();
        if (sender instanceof Player && MessageUtil.isBungeeAvailable()) {
            MessageUtil.sendJson((Player) sender, json);
        } else if (sender != null) {
            sender.sendMessage(BaseComponent.toLegacyText(ComponentSerializer.parse(json)));
        }
    }

    @Override
    public void dispatchCommand(String commandLine) {
        CommandSender sender = senderRef.get();
        if (sender != null) {
            plugin.runSync(() -> plugin.getServer().dispatchCommand(sender, commandLine));
        }
    }

    @Override
    public void sendPluginData(String tag, byte[] data) {
        CommandSender sender = senderRef.get();
        if (sender instanceof Player) {
            ((Player) sender).sendPluginMessage(plugin, tag, data);
        }
    }

    // Bukkit kicks on its main thread only.
    @Override
    public void kick(@NotNull String message) {
        CommandSender sender = senderRef.get();
        if (sender instanceof Player) {
            PlayerKickTask task = new PlayerKickTask(this, (Player) sender, message);
            if (BukkitBridge.INSTANCE.isPrimaryThread()) {
                task.run();
            } else {
                plugin.runSync(task);
            }
        }
    }

    @Override
    public boolean hasPermission(@Nullable String permission) {
        if (permission == null) {
            return true;
        }
        CommandSender sender = senderRef.get();
        return sender != null && sender.hasPermission(permission);
    }

    @Override
    @NotNull
    public UUID getUuid() {
        CommandSender sender = senderRef.get();
        return sender instanceof Player ? ((Player) sender).getUniqueId() : DEFAULT_UUID;
    }

    @Override
    public String getIdString() {
        return getUuid().toString();
    }
}
