/*
 * Kicks the stored player with the stored reason when run, so the kick waits until the task is
 * executed.
 */
package welsara;

import org.bukkit.entity.Player;

final class PlayerKickTask implements Runnable {
   protected final Player player;
   protected final String reason;
   protected final BukkitSender owner;

   @Override
   public void run() {
      this.player.kickPlayer(this.reason);
   }

   PlayerKickTask(BukkitSender owner, Player player, String reason) {
      this.owner = owner;
      this.player = player;
      this.reason = reason;
   }
}
