package welsara.api;

import org.jetbrains.annotations.Nullable;

// A punishment as other plugins see it. Times are epoch milliseconds; dateEnd <= 0 means permanent.
public abstract class Entry {
   private final long id;
   @Nullable
   private final String uuid;
   @Nullable
   private final String name;
   @Nullable
   private final String ip;
   @Nullable
   private final String reason;
   @Nullable
   private final String banner;
   @Nullable
   private final String bannerName;
   @Nullable
   private final String removedBy;
   @Nullable
   private final String removedByName;
   @Nullable
   private final String removalReason;
   private final long dateStart;
   private final long dateEnd;
   @Nullable
   private final String serverOrigin;
   @Nullable
   private final String serverScope;
   private final boolean silent;
   private final boolean ipban;
   private final boolean active;

   protected Entry(long id, @Nullable String uuid, @Nullable String name, @Nullable String ip, @Nullable String reason,
                   @Nullable String banner, @Nullable String bannerName, @Nullable String removedBy, @Nullable String removedByName,
                   @Nullable String removalReason, long dateStart, long dateEnd, @Nullable String serverOrigin, @Nullable String serverScope,
                   boolean silent, boolean ipban, boolean active) {
      this.id = id;
      this.uuid = uuid;
      this.name = name;
      this.ip = ip;
      this.reason = reason;
      this.banner = banner;
      this.bannerName = bannerName;
      this.removedBy = removedBy;
      this.removedByName = removedByName;
      this.removalReason = removalReason;
      this.dateStart = dateStart;
      this.dateEnd = dateEnd;
      this.serverOrigin = serverOrigin;
      this.serverScope = serverScope;
      this.silent = silent;
      this.ipban = ipban;
      this.active = active;
   }

   public abstract boolean isExpired(long now);

   public abstract long getDuration();

   public abstract String getDurationString();

   public abstract long getRemainingDuration(long now);

   public abstract boolean isPermanent();

   public abstract String getRemainingDurationString(long now);

   public long getId() {
      return this.id;
   }

   @Nullable
   public String getUuid() {
      return this.uuid;
   }

   @Nullable
   public String getName() {
      return this.name;
   }

   @Nullable
   public String getIp() {
      return this.ip;
   }

   @Nullable
   public String getReason() {
      return this.reason;
   }

   @Nullable
   public String getBanner() {
      return this.banner;
   }

   @Nullable
   public String getBannerName() {
      return this.bannerName;
   }

   @Nullable
   public String getRemovedBy() {
      return this.removedBy;
   }

   @Nullable
   public String getRemovedByName() {
      return this.removedByName;
   }

   @Nullable
   public String getRemovalReason() {
      return this.removalReason;
   }

   public long getDateStart() {
      return this.dateStart;
   }

   public long getDateEnd() {
      return this.dateEnd;
   }

   @Nullable
   public String getServerOrigin() {
      return this.serverOrigin;
   }

   @Nullable
   public String getServerScope() {
      return this.serverScope;
   }

   public boolean isSilent() {
      return this.silent;
   }

   public boolean isIpban() {
      return this.ipban;
   }

   public boolean isActive() {
      return this.active;
   }
}
