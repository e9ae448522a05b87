package welsara;

// A listener with Bukkit @EventHandler methods: what BukkitPlugin.registerListeners hands to Bukkit's plugin manager.
interface EventListener extends Listener, org.bukkit.event.Listener {
}
