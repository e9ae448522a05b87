/*
 * Loads the shared command set through the base registrar, wraps each command in a BungeeCommand
 * with its permission and no aliases, and registers each wrapper with the proxy's plugin manager.
 */
package welsara;

import net.md_5.bungee.api.plugin.Plugin;

@Platform(id = 1)
class BungeeCommandRegistrar extends CommandRegistrar {

    @Override
    public void enable() {
        super.enable();

        for (Command command : this.getCommandList()) {

            // Aliases are passed as an empty array, so each command is reachable on this platform
            // only by its name.
            BungeeCommand bungeeCommand = new BungeeCommand(command, command.getPermission(), plugin, new String[0]);

            this.registerCommand(bungeeCommand);
        }

    }

    public void registerCommand(Command command) {
        // Both casts assume the plugin is a Bungee Plugin and the argument is a BungeeCommand; any
        // other type fails with ClassCastException.
        Plugin bungeePlugin = (Plugin) this.plugin;

        bungeePlugin.getProxy().getPluginManager().registerCommand(bungeePlugin, (BungeeCommand) command);
    }

    public BungeeCommandRegistrar(LitePlugin plugin) {
        super(plugin);
    }
}
