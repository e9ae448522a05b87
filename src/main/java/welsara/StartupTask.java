package welsara;

import org.jetbrains.annotations.NotNull;

// On enable (and reload): loads the mutes of the players who are already online into the mute cache.
final class StartupTask implements Runnable {
   @NotNull
   private final LitePlugin plugin;

   StartupTask(@NotNull LitePlugin plugin) {
      this.plugin = plugin;
   }

   @Override
   public void run() {
      ToggleState state = (ToggleState) this.plugin.getComponent(ToggleState.class);
      for (Sender player : this.plugin.getOnlinePlayers()) {
         state.record(player.getName(), player.getUuid().toString(), player.getIp(), player.getServerName());
      }
   }
}
