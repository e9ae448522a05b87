// Stand-in for the Velocity API (not served by a registry): only the members that the plugin calls.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.proxy.config.ProxyConfig;
import com.velocitypowered.api.scheduler.Scheduler;
import java.util.Collection;

public interface ProxyServer {
    Collection<Player> getAllPlayers();

    ConsoleCommandSource getConsoleCommandSource();

    EventManager getEventManager();

    Scheduler getScheduler();

    CommandManager getCommandManager();

    ProxyConfig getConfiguration();
}
