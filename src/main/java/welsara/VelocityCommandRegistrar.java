/*
 * Loads the shared command set through the base registrar, wraps each command in a
 * VelocityCommand, and registers it with the proxy's command manager under its name and aliases.
 */
package welsara;

import com.velocitypowered.api.command.CommandManager;

@Platform(id = 2)
class VelocityCommandRegistrar extends CommandRegistrar {

    @Override
    public void enable() {
        super.enable();

        for (Command command : this.getCommandList()) {

            // Unlike the Bungee path, the command's own aliases are passed through.
            VelocityCommand velocityCommand = new VelocityCommand(command, command.getPermission(), plugin, command.getAliases());

            this.registerCommand(velocityCommand);
        }
    }

    public void registerCommand(Command command) {
        CommandManager commandManager = ((VelocityPlugin) this.plugin).getProxy().getCommandManager();

        // The metadata carries the name and aliases; the cast requires a VelocityCommand and fails
        // with ClassCastException for any other type.
        commandManager.register(commandManager.metaBuilder(command.getName()).aliases(command.getAliases()).build(), (VelocityCommand) command);
    }

    public VelocityCommandRegistrar(LitePlugin plugin) {
        super(plugin);
    }
}
