package welsara;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;

// The start class that BungeeCord loads (named in bungee.yml): runs the plugin through PluginBase.
public final class BungeePlugin extends Plugin implements LitePlugin {
    private final PluginBase state = new PluginBase(this);

    public BungeePlugin() {
    }

    // For a host without BungeeCord's plugin class loader (such as the one in stubs/): it then gives the plugin its description.
    BungeePlugin(ProxyServer proxy, PluginDescription description) {
        super(proxy, description);
    }

    @Override
    public PluginBase getPluginBase() {
        return state;
    }

    @Override
    public void onEnable() {
        enable();
    }

    @Override
    public void onDisable() {
        disable();
    }

    @Override
    public void enable() {
        state.enable();
        registerListeners(new BungeeServerLockListener(this), new BungeeServerConnectListener(this), new BungeeChatListener(this));
    }

    @Override
    public String getName() {
        return getDescription().getName();
    }

    @Override
    public String getVersion() {
        return getDescription().getVersion();
    }

    @Override
    public String getPlatformName() {
        return getProxy().getName() + ' ' + getProxy().getVersion();
    }

    @Override
    public byte getPlatformId() {
        return 1;
    }

    @Override
    public Sender getSender(Object sender) {
        if (!(sender instanceof CommandSender)) {
            if (sender instanceof Sender) {
                return (Sender) sender;
            }
            throw new IllegalArgumentException();
        }
        return state.getSender(sender, ((CommandSender) sender).getName(), () -> new BungeeSender(this, (CommandSender) sender));
    }

    @Override
    public Sender removeSender(Object sender) {
        if (sender instanceof CommandSender) {
            return (Sender) state.tasks.remove(((CommandSender) sender).getName());
        }
        if (sender instanceof Sender) {
            return (Sender) state.tasks.remove(((Sender) sender).getName());
        }
        throw new IllegalArgumentException();
    }

    @Override
    public Sender getConsoleSender() {
        return getSender(getProxy().getConsole());
    }

    // Delays and periods are given in ticks of 50 ms.
    @Override
    public void scheduleRepeating(Runnable runnable, long delay, long period) {
        getProxy().getScheduler().schedule(this, runnable, delay * 50L, period * 50L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void scheduleDelayed(Runnable runnable, long delay) {
        if (delay < 0L) {
            throw new IllegalArgumentException("delay < 0: " + delay);
        }
        getProxy().getScheduler().schedule(this, runnable, delay * 50L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancelTasks() {
        getProxy().getScheduler().cancel(this);
    }

    @Override
    public void registerListeners(Listener... listeners) {
        for (Listener listener : listeners) {
            getProxy().getPluginManager().registerListener(this, (net.md_5.bungee.api.plugin.Listener) listener);
        }
    }

    @Override
    public void unregisterListeners(Listener... listeners) {
        for (Listener listener : listeners) {
            getProxy().getPluginManager().unregisterListener((net.md_5.bungee.api.plugin.Listener) listener);
        }
    }

    @Override
    public void unregisterAllListeners() {
        getProxy().getPluginManager().unregisterListeners(this);
    }

    @Override
    public ResourceWriter loadConfig() {
        // The default is copied first, so that the file is not created empty before BansPlugin copies it
        saveResource("config.yml");
        return createResourceWriter(new File(getDataFolder(), "config.yml"));
    }
}
