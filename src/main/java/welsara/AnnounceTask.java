/*
 * Handles an announcement command: run checks that the caller is a user holding either of two
 * permissions, then hands all the arguments, as a list, to an AnnounceAction through the error
 * handler, with this task as the action's source of the sender.
 */
package welsara;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AnnounceTask extends AbstractCommand implements Source {
   public AnnounceTask(@NotNull String[] arguments, @NotNull LitePlugin plugin) {
      super(plugin);
      this.arguments = arguments;
   }

   @Override
   public void run() {
      // The assignment stores the caller before the permission check, so getSender returns it to
      // the submitted action; until run assigns it, the field is null.
      CommandUtils.requireAnyPermission(this, this.sender = this.requireUser(), new String[]{strings20[0], strings20[1]});
      // At least two arguments are needed; with one or none the error line is printed and the
      // command aborts.
      if (this.arguments.length > 1) {
         List words = ArrayUtils.toList(this.arguments);
         this.getErrorHandler().submit(new AnnounceAction(words, this));
      } else {
         AbstractCommand.utils.print((Object)Checks.concat(ChatColor.ERROR.toString(), (Object)strings20[2]));
         throw new AbortException();
      }
   }

   private final String[] arguments;
   private Sender sender;

   @Override
   public Sender getSender() {
      return this.sender;
   }
   private static String[] strings20;

   static {
      initStrings();
   }

   private static final void initStrings() {
      strings20 = new String[]{StringCipher.decode("", -1459426126), StringCipher.decode("", -192777434), StringCipher.decode("", -1753737858)};
   }
}
