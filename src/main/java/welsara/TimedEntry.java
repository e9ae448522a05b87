package welsara;

import welsara.api.Entry;

import org.jetbrains.annotations.Nullable;

public final class TimedEntry extends Entry {
   @Override
   public boolean isExpired(long now) {
      return !this.isPermanent() && now >= this.getDateEnd();
   }

   @Override
   public long getDuration() {
      return this.isPermanent() ? -1L : this.getDateEnd() - this.getDateStart();
   }

   @Override
   public String getDurationString() {
      return TimeFormatter.format(TimeUnit.STANDARD, this.getDuration(), false, 2, (Object) null);
   }

   @Override
   public long getRemainingDuration(long now) {
      return !this.isPermanent() && !this.isExpired(now) ? this.getDateEnd() - now : -1L;
   }

   @Override
   public boolean isPermanent() {
      return this.getDateEnd() <= 0L;
   }

   @Override
   public String getRemainingDurationString(long now) {
      return TimeFormatter.format(TimeUnit.STANDARD, this.getRemainingDuration(now), false, 2, (Object) null);
   }

   public TimedEntry(
           long id, @Nullable String uuid, @Nullable String name, @Nullable String ip, @Nullable String reason,
           @Nullable String banner, @Nullable String bannerName, @Nullable String removedBy, @Nullable String removedByName,
           @Nullable String removalReason,
           long dateStart, long dateEnd, @Nullable String serverOrigin, @Nullable String serverScope, boolean silent, boolean ipban, boolean active
   ) {
      super(id, uuid, name, ip, reason, banner, bannerName, removedBy, removedByName, removalReason, dateStart, dateEnd, serverOrigin, serverScope, silent, ipban, active);
   }
}
