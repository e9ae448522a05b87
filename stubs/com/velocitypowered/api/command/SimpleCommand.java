// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.command;

public interface SimpleCommand extends Command {
    void execute(Invocation invocation);

    default boolean hasPermission(Invocation invocation) {
        return true;
    }

    interface Invocation {
        CommandSource source();

        String[] arguments();

        String alias();
    }
}
