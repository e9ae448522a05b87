package welsara;

import java.io.File;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

// The start class that Bukkit loads (named in plugin.yml): runs the plugin through PluginBase.
public final class BukkitPlugin extends JavaPlugin implements LitePlugin {
    private final PluginBase state = new PluginBase(this);

    @Override
    public void onLoad() {
        new PluginStartTask(this).run();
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
    public PluginBase getPluginBase() {
        return state;
    }

    @Override
    public void enable() {
        state.enable();
        registerListeners(new LoginListener(this), new JoinListener(this), new ChatListener(this));
    }

    @Override
    public String getVersion() {
        return getDescription().getVersion();
    }

    @Override
    public String getPlatformName() {
        return getServer().getName() + ' ' + getServer().getVersion();
    }

    @Override
    public byte getPlatformId() {
        return 0;
    }

    @Override
    public Sender getSender(Object sender) {
        if (!(sender instanceof CommandSender)) {
            if (sender instanceof Sender) {
                return (Sender) sender;
            }
            throw new IllegalArgumentException();
        }
        return state.getSender(sender, ((CommandSender) sender).getName(), () -> new BukkitSender(this, (CommandSender) sender));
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
        return getSender(getServer().getConsoleSender());
    }

    // Only runSync runs on the server's main thread (kicks, commands); the rest run off it, where storage may block.
    // Delays and periods are given in ticks of 50 ms, as Bukkit counts them.
    @Override
    public void runSync(Runnable runnable) {
        getServer().getScheduler().runTask(this, runnable);
    }

    @Override
    public void scheduleDelayed(Runnable runnable, long delay) {
        if (delay < 0L) {
            throw new IllegalArgumentException("delay < 0: " + delay);
        }
        getServer().getScheduler().runTaskLaterAsynchronously(this, runnable, delay);
    }

    @Override
    public void scheduleRepeating(Runnable runnable, long delay, long period) {
        getServer().getScheduler().runTaskTimerAsynchronously(this, runnable, delay, period);
    }

    @Override
    public void cancelTasks() {
        getServer().getScheduler().cancelTasks(this);
    }

    @Override
    public void registerListeners(Listener... listeners) {
        for (Listener listener : listeners) {
            getServer().getPluginManager().registerEvents((org.bukkit.event.Listener) listener, this);
        }
    }

    @Override
    public void unregisterListeners(Listener... listeners) {
        for (Listener listener : listeners) {
            HandlerList.unregisterAll((org.bukkit.event.Listener) listener);
        }
    }

    @Override
    public void unregisterAllListeners() {
        HandlerList.unregisterAll(this);
    }

    // The registrar runs the commands of plugin.yml: it is their executor.
    @Override
    public void setCommandRegistrar(CommandRegistrar registrar) {
        LitePlugin.super.setCommandRegistrar(registrar);
        for (String name : getDescription().getCommands().keySet()) {
            PluginCommand command = getCommand(name);
            if (command != null && registrar instanceof CommandExecutor) {
                command.setExecutor((CommandExecutor) registrar);
            }
        }
    }

    @Override
    public ResourceWriter loadConfig() {
        // The default is copied first, so that the file is not created empty before BansPlugin copies it
        saveResource("config.yml");
        return createResourceWriter(new File(getDataFolder(), "config.yml"));
    }
}
