package welsara;

import org.jetbrains.annotations.NotNull;

// A staff notice about a player (the key): sent to staff, and, when flagged, not again for the same player within
// the duplicate window.
final class NotificationTask implements Runnable {
   static final String PERMISSION = "notify";
   @NotNull
   private final LitePlugin plugin;
   @NotNull
   private final String key;
   @NotNull
   private final CharSequence text;
   private final boolean flag;

   NotificationTask(@NotNull LitePlugin plugin, @NotNull String key, @NotNull CharSequence text, boolean flag) {
      this.plugin = plugin;
      this.key = key;
      this.text = text;
      this.flag = flag;
   }

   @Override
   public void run() {
      PunishmentNotifier notifier = (PunishmentNotifier) this.plugin.getComponent(PunishmentNotifier.class);
      if (!this.flag || !notifier.isDuplicate((byte) 2, this.key)) {
         notifier.broadcast(this.text, PERMISSION);
      }
   }
}
