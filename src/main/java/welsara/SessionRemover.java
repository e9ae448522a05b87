package welsara;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

// Matches the mute-cache entries that a lifted punishment covered: same target, or same address for an IP punishment.
final class SessionRemover extends AbstractFunction implements Function {
   @NotNull
   protected final Punishment punishment;

   SessionRemover(@NotNull Punishment punishment) {
      super(1);
      this.punishment = punishment;
   }

   @Override
   public Object apply(Object entry) {
      Punishment cached = (Punishment) ((Map.Entry) entry).getValue();
      return this.punishment.getUuid() != null && this.punishment.getUuid().equals(cached.getUuid())
              || this.punishment.isIpBan() && this.punishment.getIp() != null && this.punishment.getIp().equals(cached.getIp());
   }
}
