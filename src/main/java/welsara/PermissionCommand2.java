/*
 * A named command that delegates its work. execute passes the sender, this command's name and the
 * arguments to the CommandHandler. getPermission returns the permission given to the constructor,
 * which may be null, instead of NamedCommand's name-based one. The plugin context comes from
 * handler.plugin.
 */
package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@CommandInfo
public final class PermissionCommand2 extends NamedCommand {
    @Nullable
    private final String permission;
    @NotNull
    private final CommandHandler handler;

    @Override
    public void execute(@NotNull Sender $this$execute, @NotNull String[] args) {
        handler.dispatch($this$execute, this.getName(), args);
    }

    @Override
    public String getPermission() {
        return this.permission;
    }

    public PermissionCommand2(@NotNull String commandName, @Nullable String permission, @NotNull CommandHandler handler) {
        super(commandName, handler.plugin);
        this.permission = permission;
        this.handler = handler;
    }
}
