package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A command that VelocityCommandHandler registers with Velocity, under its own aliases.
@Platform(id = 2)
final class CommandWrapper extends VelocityCommand {
    CommandWrapper(@NotNull Command command, @NotNull LitePlugin plugin, @Nullable String permission, @NotNull String[] aliases) {
        super(command, permission, plugin, aliases);
    }
}
