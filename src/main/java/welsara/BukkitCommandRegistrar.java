/*
 * Bridges Bukkit command callbacks into the shared registrar by wrapping each sender as a plugin
 * sender and forwarding the command name with its raw arguments.
 */
package welsara;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

@Platform(value=0)
abstract class BukkitCommandRegistrar extends CommandRegistrar implements CommandExecutor {
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      this.execute(this.plugin.toSender(sender), command.getName(), args);
      // Returning true tells Bukkit the command was handled, so it never prints the usage text.
      return true;
   }

   public BukkitCommandRegistrar(LitePlugin litePlugin) {
      super(litePlugin);
   }
}
