package welsara;

import org.jetbrains.annotations.NotNull;

// A problem that the console must see: its lines, logged as severe.
final class ErrorNotice {
   private final BansPlugin plugin;
   private final String[] lines;

   ErrorNotice(@NotNull BansPlugin plugin, @NotNull String[] lines) {
      this.plugin = plugin;
      this.lines = lines;
   }

   void send() {
      for (String line : this.lines) {
         this.plugin.getContext().getLogger().severe(line);
      }
   }
}
