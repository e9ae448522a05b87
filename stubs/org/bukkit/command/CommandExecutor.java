// Stand-in for the Bukkit API (not served by a registry): only the members that the plugin and the stand-in host call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
