package welsara;

// A listener with BungeeCord @EventHandler methods, registered with BungeeCord's plugin manager.
interface BungeeEventListener extends BaseListener, net.md_5.bungee.api.plugin.Listener {
}
