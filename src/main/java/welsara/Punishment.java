package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Punishment implements Comparable {
   @NotNull
   private final PunishmentType type;
   @Nullable
   private final String world;
   @Nullable
   private final String pattern;
   @NotNull
   private final CharSequence reason;
   @Nullable
   private final String operator;
   @Nullable
   private final String actor;
   @Nullable
   private final String uuid;
   @Nullable
   private final String server;
   private final long start;
   private final long end;
   private final boolean silent;
   private final boolean regex;
   private final boolean active;
   private long updateTime;
   private String cachedReason;
   private String cachedServer;
   private String cachedCreator;
   private boolean synced;
   private static String[] strings;

   static {
      initStrings();
   }

   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Punishment)) {
         return false;
      } else {
         Punishment that = (Punishment)other;
         if (this.type != that.type) {
            return false;
         } else if (!Checks.areEqual(this.world, that.world)) {
            return false;
         } else if (!Checks.areEqual(this.pattern, that.pattern)) {
            return false;
         } else if (!Checks.areEqual(this.reason, that.reason)) {
            return false;
         } else if (!Checks.areEqual(this.operator, that.operator)) {
            return false;
         } else if (!Checks.areEqual(this.actor, that.actor)) {
            return false;
         } else if (!Checks.areEqual(this.uuid, that.uuid)) {
            return false;
         } else if (!Checks.areEqual(this.server, that.server)) {
            return false;
         } else if (this.start != that.start) {
            return false;
         } else if (this.end != that.end) {
            return false;
         } else if (this.silent != that.silent) {
            return false;
         } else if (this.regex != that.regex) {
            return false;
         } else if (this.active != that.active) {
            return false;
         } else {
            return this.updateTime == that.updateTime;
         }
      }
   }

   public int hashCode() {
      int result = this.type.hashCode();
      result = result * 31 + (this.world == null ? 0 : this.world.hashCode());
      result = result * 31 + (this.pattern == null ? 0 : this.pattern.hashCode());
      result = result * 31 + this.reason.hashCode();
      result = result * 31 + (this.operator == null ? 0 : this.operator.hashCode());
      result = result * 31 + (this.actor == null ? 0 : this.actor.hashCode());
      result = result * 31 + (this.uuid == null ? 0 : this.uuid.hashCode());
      result = result * 31 + (this.server == null ? 0 : this.server.hashCode());
      result = result * 31 + Long.hashCode(this.start);
      result = result * 31 + Long.hashCode(this.end);
      boolean flag = this.silent;
      int flagHash;
      if (flag) {
         flagHash = 1;
      } else {
         flagHash = flag ? 1 : 0;
      }

      result = result * 31 + flagHash;
      flag = this.regex;
      if (flag) {
         flagHash = 1;
      } else {
         flagHash = flag ? 1 : 0;
      }

      result = result * 31 + flagHash;
      flag = this.active;
      if (flag) {
         flagHash = 1;
      } else {
         flagHash = flag ? 1 : 0;
      }

      result = result * 31 + flagHash;
      result = result * 31 + Long.hashCode(this.updateTime);
      return result;
   }

   @NotNull
   public String toString() {
      return strings[4] + this.type + strings[5] + this.world + strings[6] + this.pattern + strings[7] + this.reason + strings[8] + this.operator + strings[9] + this.actor + strings[10] + this.uuid + strings[11] + this.server + strings[12] + this.start + strings[13] + this.end + strings[14] + this.silent + strings[15] + this.regex + strings[16] + this.active + strings[17] + this.updateTime + ')';
   }

   public int compareTo(Object other) {
      return this.compareStart((Punishment)other);
   }

   public final boolean matches(@Nullable String world, @Nullable String target, long time) {
      if (this.world == null || !Checks.areEqual(this.world, world)) {
         if (!this.regex || target == null || this.pattern == null) {
            return false;
         }

         if (!Checks.areEqual(target, this.pattern)) {
            if (!this.containsWildcard()) {
               return false;
            }

            CharSequence sequence = (CharSequence)target;
            Pattern wrapper = Pattern.compile(PatternConverter.INSTANCE.convert(this.pattern, strings[2], strings[3]));
            if (!wrapper.matcher(sequence).matches()) {
               return false;
            }
         }
      }

      return this.active && !this.isExpired(time);
   }

   @NotNull
   public final PunishmentType getType() {
      return this.type;
   }

   @Nullable
   public final String getWorld() {
      return this.world;
   }

   @Nullable
   public final String getPattern() {
      return this.pattern;
   }

   public final boolean isRegex() {
      return this.regex;
   }

   @NotNull
   public final CharSequence getReason() {
      return this.reason;
   }

   public final void setCachedReason(@Nullable String set) {
      this.cachedReason = set;
   }

   @Nullable
   public final String getOperator() {
      return this.operator;
   }

   @Nullable
   public final String getActor() {
      return this.actor;
   }

   // The target's uuid (kept in world); the field uuid holds the server the punishment came from.
   @Nullable
   public final String getUuid() {
      return this.world;
   }

   @Nullable
   public final String getServer() {
      return this.server;
   }

   public final void setCachedServer(@Nullable String set) {
      this.cachedServer = set;
   }

   public final void setCachedCreator(@Nullable String set) {
      this.cachedCreator = set;
   }

   public final long getStart() {
      return this.start;
   }

   public final long getEnd() {
      return this.end;
   }

   public final boolean isSilent() {
      return this.silent;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final long getUpdateTime() {
      return this.updateTime;
   }

   public final void setUpdateTime(long set) {
      this.updateTime = set;
   }

   // Bit 0x2000 of defaultsMask marks updateTime as omitted, which then defaults to -1.
   public Punishment(PunishmentType type, String world, String pattern, CharSequence reason, String operator, String actor, String uuid, String server, long start, long end, boolean silent, boolean regex, boolean active, long updateTime, int defaultsMask, DefaultConstructorMarker marker) {
      this(type, world, pattern, reason, operator, actor, uuid, server, start, end, silent, regex, active, (defaultsMask & 0x2000) != 0 ? -1L : updateTime);
   }

   public Punishment(@NotNull PunishmentType type, @Nullable String world, @Nullable String pattern, @NotNull CharSequence reason, @Nullable String operator, @Nullable String actor, @Nullable String uuid, @Nullable String server, long start, long end, boolean silent, boolean regex, boolean active, long updateTime) {
      super();
      this.type = type;
      this.world = world;
      this.pattern = pattern;
      this.reason = reason;
      this.operator = operator;
      this.actor = actor;
      this.uuid = uuid;
      this.server = server;
      this.start = start;
      this.end = end;
      this.silent = silent;
      this.regex = regex;
      this.active = active;
      this.updateTime = updateTime;
   }

   public final boolean isPermanent() {
      return this.end <= 0L;
   }

   public final boolean isTemporary() {
      return !this.isPermanent();
   }

   public final long getDuration() {
      return this.isPermanent() ? -1L : this.end - this.start;
   }

   @NotNull
   public final String getTypeName() {
      return this.type == PunishmentType.PRIMARY ? strings[0] : strings[1];
   }

   public final boolean containsWildcard() {
      return this.regex && this.pattern != null && (StringSearch.contains((CharSequence)this.pattern, '%', false, 2, (Object)null) || StringSearch.contains((CharSequence)this.pattern, '?', false, 2, (Object)null));
   }

   public int compareStart(@NotNull Punishment other) {
      return Checks.compare(other.start, this.start);
   }

   @Nullable
   public final String getCachedReason() {
      return this.cachedReason;
   }

   @Nullable
   public final String getCachedServer() {
      return this.cachedServer;
   }

   @Nullable
   public final String getCachedCreator() {
      return this.cachedCreator;
   }

   public final boolean isSynced() {
      return this.synced;
   }

   public final void setSynced(boolean set) {
      this.synced = set;
   }

   public final boolean isExpired(long time) {
      return !this.isPermanent() && time >= this.end;
   }

   // Names that callers use for the fields above.
   public final long getId() {
      return this.updateTime;
   }

   public final long getTime() {
      return this.start;
   }

   public final long getUntil() {
      return this.end;
   }

   @Nullable
   public final String getIp() {
      return this.pattern;
   }

   @Nullable
   public final String getOrigin() {
      return this.pattern;
   }

   public final boolean isIpBan() {
      return this.regex;
   }

   @Nullable
   public final String getScope() {
      return this.server;
   }

   @Nullable
   public final String getServerName() {
      return this.uuid;
   }

   @Nullable
   public final String getExecutorUuid() {
      return this.operator;
   }

   @Nullable
   public final String getTargetId() {
      return this.operator;
   }

   @Nullable
   public final String getExecutor() {
      return this.actor;
   }

   @Nullable
   public final String getTargetDisplayName() {
      return this.actor;
   }

   // The target's name and the remover's name, when storage has read them.
   @Nullable
   public final String getName() {
      return this.cachedServer;
   }

   @Nullable
   public final String getRemover() {
      return this.cachedCreator;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 1064820903), StringDecoder.decode("", 1851690213), StringDecoder.decode("", -350402634), StringDecoder.decode("", -2137105422), StringDecoder.decode("", 1185198374), StringDecoder.decode("", 1927305323), StringDecoder.decode("", 260575946), StringDecoder.decode("", 1238991324), StringDecoder.decode("", 312543056), StringDecoder.decode("", 1194333240), StringDecoder.decode("", 164615514), StringDecoder.decode("", 731311439), StringDecoder.decode("", 450495511), StringDecoder.decode("", -1161645315), StringDecoder.decode("", 929617259), StringDecoder.decode("", -618722374), StringDecoder.decode("", -1708662647), StringDecoder.decode("", -193160180)};
   }
}
