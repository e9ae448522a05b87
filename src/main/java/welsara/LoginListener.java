package welsara;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.jetbrains.annotations.NotNull;

// The login check on Bukkit: a login that the server allows goes to PunishExecutor.handleEntry, as on the proxies.
final class LoginListener implements EventListener {
    private final PunishmentNotifier messages;

    LoginListener(@NotNull LitePlugin plugin) {
        this.messages = (PunishmentNotifier) plugin.getComponent(PunishmentNotifier.class);
    }

    @EventHandler
    public void onLogin(@NotNull AsyncPlayerPreLoginEvent event) {
        if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            return;
        }
        this.messages.sender.handle(event);
    }
}
