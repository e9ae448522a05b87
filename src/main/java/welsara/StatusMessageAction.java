/*
 * Once a database connection is supplied, reports a punishment back to the invoking command and,
 * unless the notifier flags a duplicate, broadcasts it. The command always gets the permanent or
 * temporary message, formatted with the connection's time. The broadcast text comes from the
 * template message, filled with a sender label and with a placeholder replaced by the alias. That
 * text is sent to the notifier's broadcast and to the status channel.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class StatusMessageAction extends LambdaBase implements UnaryFunction {
   protected final Invocation target;
   private static String[] strings;

   static {
      initStrings();
   }

   public final void execute(@NotNull DatabaseConnection database) {
      // The time is read once, so the direct reply and the broadcast are formatted with the same
      // value.
      long time = database.getTime();
      Messages l;
      if (this.target.getPunishment().isPermanent()) {
         l = Messages.PERMANENT;
      } else {
         l = Messages.TEMPORARY;
      }

      CommandOutput.sendTo((AbstractCommand)this.target, (CharSequence)database.getNotifier().formatMessage(this.target.getPunishment(), this.target.getSender(), (CharSequence)l, time, database));
      // The duplicate check is keyed by type 1 and the sender's name; when it reports a duplicate,
      // only the direct reply above is sent.
      if (!database.getNotifier().isDuplicate((byte)1, this.target.getSender().getName())) {
         PunishmentNotifier notifier = database.getNotifier();
         Punishment punishment = this.target.getPunishment();
         Sender sender = this.target.getSender();
         Messages template = Messages.TEMPLATE;
         String key = strings[0];
         AbstractCommand command = (AbstractCommand)this.target;
         // The executor's settings pick the sender label: the name when useExecutorNames is true,
         // otherwise the display name.
         String msg = notifier.formatMessage(punishment, sender, (CharSequence)MessageFormatter.replacePlaceholder((CharSequence)template.select(key, command.getExecutor().getSettings().useExecutorNames() ? this.target.getSender().getName() : this.target.getSender().getDisplayName()), (CharSequence)strings[1], this.target.getAlias()), time, database);
         database.getNotifier().broadcast((CharSequence)msg, strings[2]);
         CommandOutput.sendTo((AbstractCommand)this.target, Channel.STATUS, (CharSequence)msg);
      }

   }

   StatusMessageAction(Invocation target) {
      super(1);
      this.target = target;
   }

   @Override
   public Object invoke(Object value) {
      this.execute((DatabaseConnection)value);
      return UnitValue.INSTANCE;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", -1687201867), StringDecoder.decode("", 1044310053), StringDecoder.decode("", -1746027928)};
   }
}
