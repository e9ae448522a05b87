// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.command;

import java.util.concurrent.CompletableFuture;

public interface CommandManager {
    CommandMeta.Builder metaBuilder(String alias);

    void register(CommandMeta meta, Command command);

    CompletableFuture<Boolean> executeAsync(CommandSource source, String commandLine);
}
