package welsara;

import net.md_5.bungee.api.CommandSender;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A plugin command as BungeeCord's plugin manager runs it: through the plugin's active registrar.
@Platform(id = 1)
final class BungeeCommand extends net.md_5.bungee.api.plugin.Command implements Command {
    private final Command command;
    private final LitePlugin plugin;

    BungeeCommand(@NotNull Command command, @Nullable String permission, @NotNull LitePlugin plugin, @NotNull String[] aliases) {
        super(command.getName(), permission, aliases);
        this.command = command;
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        execute(plugin.getSender(sender), args);
    }

    @Override
    public void execute(Sender sender, String[] args) {
        plugin.getCommandRegistrar().execute(command, sender, args);
    }
}
