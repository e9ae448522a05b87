// Stand-in for the Bukkit API (not served by a registry): only the members that the plugin and the stand-in host call.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> allLists = new CopyOnWriteArrayList<>();
    private final List<RegisteredListener> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() {
        allLists.add(this);
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : allLists) {
            list.handlers.removeIf(listener -> listener.getPlugin().equals(plugin));
        }
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : allLists) {
            list.handlers.removeIf(registered -> registered.getListener().equals(listener));
        }
    }

    public void register(RegisteredListener listener) {
        handlers.add(listener);
    }

    public RegisteredListener[] getRegisteredListeners() {
        List<RegisteredListener> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
        return sorted.toArray(new RegisteredListener[0]);
    }
}
