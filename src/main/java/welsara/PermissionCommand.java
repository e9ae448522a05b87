package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A generic command class that delegates the command handling to a {@link CommandHandler2}.
 */
@CommandInfo
public final class PermissionCommand extends NamedCommand {
    private final String permission;
    private final CommandHandler2 handler;

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        handler.execute(sender, getName(), args);
    }

    public PermissionCommand(@NotNull String name, @Nullable String permission, @NotNull CommandHandler2 handler) {
        super(name, handler.plugin);
        this.permission = permission;
        this.handler = handler;
    }

    @Override
    public String getPermission() {
        return permission;
    }
}
