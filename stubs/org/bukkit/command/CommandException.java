// Stand-in for the Bukkit API (not served by a registry): only the members that the plugin and the stand-in host call.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String message) {
        super(message);
    }
}
