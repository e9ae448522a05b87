// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.event.command;

import com.velocitypowered.api.command.CommandSource;

public final class CommandExecuteEvent {
    private final CommandSource commandSource;
    private final String command;
    private CommandResult result = CommandResult.allowed();

    public CommandExecuteEvent(CommandSource commandSource, String command) {
        this.commandSource = commandSource;
        this.command = command;
    }

    public CommandSource getCommandSource() {
        return commandSource;
    }

    public String getCommand() {
        return command;
    }

    public CommandResult getResult() {
        return result;
    }

    public void setResult(CommandResult result) {
        this.result = result;
    }

    public static final class CommandResult {
        private final boolean allowed;

        private CommandResult(boolean allowed) {
            this.allowed = allowed;
        }

        public static CommandResult allowed() {
            return new CommandResult(true);
        }

        public static CommandResult denied() {
            return new CommandResult(false);
        }

        public boolean isAllowed() {
            return allowed;
        }
    }
}
