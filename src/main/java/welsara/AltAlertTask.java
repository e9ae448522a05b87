package welsara;

import org.jetbrains.annotations.NotNull;

// Sends the alt-account alert to the other servers, through the database's message table.
final class AltAlertTask implements Function {
   @NotNull
   private final AltCheckTask task;
   @NotNull
   private final CharSequence message;

   AltAlertTask(@NotNull AltCheckTask task, @NotNull CharSequence message) {
      this.task = task;
      this.message = message;
   }

   @Override
   public Object apply(Object value) {
      DatabaseConnection.logMessage((DatabaseConnection) value, MessageType.INFO, this.message, 0L, 4, null);
      return UnitValue.INSTANCE;
   }
}
