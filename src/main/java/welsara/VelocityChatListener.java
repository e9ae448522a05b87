package welsara;

import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.command.CommandExecuteEvent;
import com.velocitypowered.api.event.player.PlayerChatEvent;
import com.velocitypowered.api.proxy.Player;

import org.jetbrains.annotations.NotNull;

// The mute check on Velocity: players' chat and commands go through CommandMessenger, which denies them there.
final class VelocityChatListener implements VelocityListener {
    private final LitePlugin plugin;
    private final ToggleState state;

    VelocityChatListener(@NotNull LitePlugin plugin) {
        this.plugin = plugin;
        this.state = (ToggleState) plugin.getService(ToggleState.class);
    }

    @Subscribe
    public void onChat(@NotNull PlayerChatEvent event) {
        if (event.getResult().isAllowed()) {
            state.getHandler().processMessage(event, event.getMessage(), plugin.getSender(event.getPlayer()));
        }
    }

    @Subscribe
    public void onCommand(@NotNull CommandExecuteEvent event) {
        if (event.getResult().isAllowed() && event.getCommandSource() instanceof Player) {
            state.getHandler().processMessage(event, '/' + event.getCommand(), plugin.getSender(event.getCommandSource()));
        }
    }
}
