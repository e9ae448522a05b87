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
      return this.punishment.getWorld() != null && this.punishment.getWorld().equals(cached.getWorld())
              || this.punishment.isRegex() && this.punishment.getPattern() != null && this.punishment.getPattern().equals(cached.getPattern());
   }
}
