// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.event;

import java.util.concurrent.CompletableFuture;

public interface EventManager {
    void register(Object plugin, Object listener);

    void unregisterListeners(Object plugin);

    void unregisterListener(Object plugin, Object listener);

    <E> CompletableFuture<E> fire(E event);
}
