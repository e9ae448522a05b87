package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Tells staff that a punished player was refused (on a database connection, which the message formatting reads).
final class JoinAlertTask implements Function {
   @NotNull
   private final Punishment punishment;
   private final String name;
   private final String uuid;
   @Nullable
   private final String ip;

   JoinAlertTask(@NotNull Punishment punishment, String name, String uuid, @Nullable String ip) {
      this.punishment = punishment;
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
   }

   @Override
   public Object apply(Object value) {
      DatabaseConnection database = (DatabaseConnection) value;
      PunishmentNotifier notifier = database.getNotifier();
      String template = notifier.formatWithoutTime(this.punishment, (CharSequence) Messages.JOIN_ALERT, database);
      notifier.sendNotification(this.name, MessageFormatter.formatWith(this.name, this.name, this.uuid, this.ip, template, database), true);
      return UnitValue.INSTANCE;
   }
}
