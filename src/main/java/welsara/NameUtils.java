/*
 * Chooses the name to show for a sender from the BansPlugin session settings. The console gets the
 * configured console name; any other sender gets its account name or its display name, depending
 * on useUsernames. getDisplayName only delegates to resolveName.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class NameUtils {

   @NotNull
   public static final String resolveName(@NotNull Sender sender) {
      DatabaseConfig config = ((BansPlugin)Services.INSTANCE.getPlugin().get(BansPlugin.class)).getSession();
      return (String)(sender.isConsole()?config.getConsoleName():(config.useUsernames()?sender.getName():sender.getDisplayName()));
   }

   @NotNull
   public static final String getDisplayName(@NotNull Sender sender) {
      return resolveName(sender);
   }
}
