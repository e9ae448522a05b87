/*
 * Binds a command name and an optional permission to a VelocityCommandHandler, passing this
 * command's name along with the sender and arguments on each execution.
 */
package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A generic command class that delegates the command handling to a {@link VelocityCommandHandler}.
 */
@CommandInfo
public final class PermissionCommand extends NamedCommand {
    private final String permission;
    private final VelocityCommandHandler handler;

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        handler.execute(sender, getName(), args);
    }

    public PermissionCommand(@NotNull String name, @Nullable String permission, @NotNull VelocityCommandHandler handler) {
        super(name, handler.plugin);
        this.permission = permission;
        this.handler = handler;
    }

    @Override
    public String getPermission() {
        // Null when the command was built without a permission.
        return permission;
    }
}
