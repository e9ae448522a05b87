package welsara;

import java.util.Map;

// Drops expired punishments from the mute cache.
final class SessionCleanup implements Function {
   static final SessionCleanup INSTANCE = new SessionCleanup();

   private SessionCleanup() {
   }

   @Override
   public Object apply(Object value) {
      DatabaseConnection database = (DatabaseConnection) value;
      long now = database.currentTime();
      ((Map<?, ?>) database.getPunishmentCache().getEntries()).values().removeIf(punishment -> ((Punishment) punishment).isExpired(now));
      return UnitValue.INSTANCE;
   }
}
