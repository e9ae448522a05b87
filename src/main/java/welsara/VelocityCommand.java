package welsara;

import com.velocitypowered.api.command.SimpleCommand;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A plugin command as Velocity's command manager runs it: through the plugin's active registrar.
@Platform(id = 2)
class VelocityCommand implements Command, SimpleCommand {
    private final Command command;
    @Nullable
    private final String permission;
    private final LitePlugin plugin;
    private final String[] aliases;

    VelocityCommand(@NotNull Command command, @Nullable String permission, @NotNull LitePlugin plugin, @NotNull String[] aliases) {
        this.command = command;
        this.permission = permission;
        this.plugin = plugin;
        this.aliases = aliases;
    }

    @Override
    public void execute(Invocation invocation) {
        execute(plugin.getSender(invocation.source()), invocation.arguments());
    }

    @Override
    public boolean hasPermission(Invocation invocation) {
        return permission == null || invocation.source().hasPermission(permission);
    }

    @Override
    public void execute(Sender sender, String[] args) {
        plugin.getCommandRegistrar().execute(command, sender, args);
    }

    @Override
    @Nullable
    public String getPermission() {
        return permission;
    }

    @Override
    public String[] getAliases() {
        return aliases;
    }

    @Override
    public String getName() {
        return command.getName();
    }
}
