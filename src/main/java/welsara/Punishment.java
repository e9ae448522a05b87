/*
 * Represents one punishment record: type, target uuid and ip, reason, executor, server origin and
 * scope, start and end times, and flags, plus an id and a few settable extras such as removal
 * details. matches decides whether the record applies to a player at a given time. It checks uuid
 * first, then exact or wildcard ip for ip bans, then requires the record to be active and
 * unexpired. isPermanent, isExpired and getDuration derive timing from start and end. equals and
 * hashCode cover every constructor field including id, while compareTo orders records by start.
 */
package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Punishment implements Comparable {
   @NotNull
   private final PunishmentType type;
   @Nullable
   private final String uuid;
   @Nullable
   private final String ip;
   @NotNull
   private final CharSequence reason;
   @Nullable
   private final String executorUuid;
   @Nullable
   private final String executorName;
   @Nullable
   private final String serverOrigin;
   @Nullable
   private final String serverScope;
   /**
    * start and end share the time scale of the time argument to matches and isExpired; an end at
    * or below zero marks the record permanent.
    */
   private final long start;
   private final long end;
   private final boolean silent;
   private final boolean ipBan;
   private final boolean active;
   /**
    * Set to -1 when the mask constructor omits it; setUpdateTime can overwrite it, and it takes
    * part in equals, hashCode and toString.
    */
   private long id;
   /**
    * These settable extras, like warned, are left out of equals, hashCode and toString.
    */
   private String removedReason;
   private String name;
   private String removedBy;
   private boolean warned;
   private static String[] strings;

   static {
      initStrings();
   }

   /**
    * Compares every constructor field in turn and stops at the first difference; the settable
    * extras are ignored.
    */
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Punishment)) {
         return false;
      } else {
         Punishment that = (Punishment)other;
         if (this.type != that.type) {
            return false;
         } else if (!Checks.areEqual(this.uuid, that.uuid)) {
            return false;
         } else if (!Checks.areEqual(this.ip, that.ip)) {
            return false;
         } else if (!Checks.areEqual(this.reason, that.reason)) {
            return false;
         } else if (!Checks.areEqual(this.executorUuid, that.executorUuid)) {
            return false;
         } else if (!Checks.areEqual(this.executorName, that.executorName)) {
            return false;
         } else if (!Checks.areEqual(this.serverOrigin, that.serverOrigin)) {
            return false;
         } else if (!Checks.areEqual(this.serverScope, that.serverScope)) {
            return false;
         } else if (this.start != that.start) {
            return false;
         } else if (this.end != that.end) {
            return false;
         } else if (this.silent != that.silent) {
            return false;
         } else if (this.ipBan != that.ipBan) {
            return false;
         } else if (this.active != that.active) {
            return false;
         } else {
            return this.id == that.id;
         }
      }
   }

   /**
    * Folds the same fields that equals compares, each step multiplying by 31; a null string
    * contributes 0, so nulls still hash consistently.
    */
   public int hashCode() {
      int result = this.type.hashCode();
      result = result * 31 + (this.uuid == null ? 0 : this.uuid.hashCode());
      result = result * 31 + (this.ip == null ? 0 : this.ip.hashCode());
      result = result * 31 + this.reason.hashCode();
      result = result * 31 + (this.executorUuid == null ? 0 : this.executorUuid.hashCode());
      result = result * 31 + (this.executorName == null ? 0 : this.executorName.hashCode());
      result = result * 31 + (this.serverOrigin == null ? 0 : this.serverOrigin.hashCode());
      result = result * 31 + (this.serverScope == null ? 0 : this.serverScope.hashCode());
      result = result * 31 + Long.hashCode(this.start);
      result = result * 31 + Long.hashCode(this.end);
      // Each flag contributes 1 when true and 0 when false; both branches yield exactly that.
      boolean flag = this.silent;
      int flagHash;
      if (flag) {
         flagHash = 1;
      } else {
         flagHash = flag ? 1 : 0;
      }

      result = result * 31 + flagHash;
      flag = this.ipBan;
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
      result = result * 31 + Long.hashCode(this.id);
      return result;
   }

   @NotNull
   public String toString() {
      // Joins each field between the labels held in strings[4] to strings[17] and closes with a
      // parenthesis.
      return strings[4] + this.type + strings[5] + this.uuid + strings[6] + this.ip + strings[7] + this.reason + strings[8] + this.executorUuid + strings[9] + this.executorName + strings[10] + this.serverOrigin + strings[11] + this.serverScope + strings[12] + this.start + strings[13] + this.end + strings[14] + this.silent + strings[15] + this.ipBan + strings[16] + this.active + strings[17] + this.id + ')';
   }

   /**
    * Delegates to compareStart; the cast throws ClassCastException for anything other than a
    * Punishment.
    */
   public int compareTo(Object other) {
      return this.compareStart((Punishment)other);
   }

   /**
    * For example, with a uuid match on an active record whose end is 5000, time 4000 gives true
    * and time 5000 gives false.
    */
   public final boolean matches(@Nullable String uuid, @Nullable String target, long time) {
      // A uuid match alone qualifies; a null stored uuid never matches by uuid, even against a
      // null argument, and falls through to the ip checks.
      if (this.uuid == null || !Checks.areEqual(this.uuid, uuid)) {
         // The ip route needs the record to be an ip ban and both ips to be present.
         if (!this.ipBan || target == null || this.ip == null) {
            return false;
         }

         if (!Checks.areEqual(target, this.ip)) {
            // When the ips differ, only a stored ip containing wildcards gets a second chance,
            // through pattern matching.
            if (!this.containsWildcard()) {
               return false;
            }

            CharSequence sequence = (CharSequence)target;
            // The stored ip is converted to a regular expression and compiled on every call, and
            // the whole target must match it.
            Pattern wrapper = Pattern.compile(PatternConverter.INSTANCE.convert(this.ip, strings[2], strings[3]));
            if (!wrapper.matcher(sequence).matches()) {
               return false;
            }
         }
      }

      // Whichever route matched, the record must still be active and not expired at the given
      // time.
      return this.active && !this.isExpired(time);
   }

   @NotNull
   public final PunishmentType getType() {
      return this.type;
   }

   @NotNull
   public final CharSequence getReason() {
      return this.reason;
   }

   public final void setRemovedReason(@Nullable String set) {
      this.removedReason = set;
   }

   @Nullable
   public final String getUuid() {
      return this.uuid;
   }

   /**
    * Returns serverScope, while getServerName returns serverOrigin.
    */
   @Nullable
   public final String getServer() {
      return this.serverScope;
   }

   public final void setName(@Nullable String set) {
      this.name = set;
   }

   public final void setRemovedBy(@Nullable String set) {
      this.removedBy = set;
   }

   public final boolean isSilent() {
      return this.silent;
   }

   public final boolean isActive() {
      return this.active;
   }

   /**
    * Overwrites id; because equals and hashCode use id, do not call this while the record is held
    * in a hash-based collection.
    */
   public final void setUpdateTime(long set) {
      this.id = set;
   }

   // Bit 0x2000 of defaultsMask marks id as omitted, which then defaults to -1.
   public Punishment(PunishmentType type, String uuid, String ip, CharSequence reason, String executorUuid, String executorName, String serverOrigin, String serverScope, long start, long end, boolean silent, boolean ipBan, boolean active, long id, int defaultsMask, DefaultConstructorMarker marker) {
      // Apart from that bit, the mask and the marker are not consulted.
      this(type, uuid, ip, reason, executorUuid, executorName, serverOrigin, serverScope, start, end, silent, ipBan, active, (defaultsMask & 0x2000) != 0 ? -1L : id);
   }

   public Punishment(@NotNull PunishmentType type, @Nullable String uuid, @Nullable String ip, @NotNull CharSequence reason, @Nullable String executorUuid, @Nullable String executorName, @Nullable String serverOrigin, @Nullable String serverScope, long start, long end, boolean silent, boolean ipBan, boolean active, long id) {
      super();
      this.type = type;
      this.uuid = uuid;
      this.ip = ip;
      this.reason = reason;
      this.executorUuid = executorUuid;
      this.executorName = executorName;
      this.serverOrigin = serverOrigin;
      this.serverScope = serverScope;
      this.start = start;
      this.end = end;
      this.silent = silent;
      this.ipBan = ipBan;
      this.active = active;
      this.id = id;
   }

   public final boolean isPermanent() {
      // Zero or a negative end means no end time; for example, end 0 is permanent, while end 1 is
      // temporary.
      return this.end <= 0L;
   }

   public final boolean isTemporary() {
      return !this.isPermanent();
   }

   public final long getDuration() {
      // Permanent records report -1; for example, start 1000 and end 4000 give 3000.
      return this.isPermanent() ? -1L : this.end - this.start;
   }

   @NotNull
   public final String getTypeName() {
      // PRIMARY maps to strings[0], and every other type maps to strings[1].
      return this.type == PunishmentType.PRIMARY ? strings[0] : strings[1];
   }

   public final boolean containsWildcard() {
      // Wildcards are recognised only on ip bans, where '%' or '?' anywhere in the ip counts.
      return this.ipBan && this.ip != null && (StringSearch.contains((CharSequence)this.ip, '%', false, 2, (Object)null) || StringSearch.contains((CharSequence)this.ip, '?', false, 2, (Object)null));
   }

   public int compareStart(@NotNull Punishment other) {
      // Passes the other record's start first, reversing the order of start times that comparing
      // this record first would give.
      return Checks.compare(other.start, this.start);
   }

   @Nullable
   public final String getRemovedReason() {
      return this.removedReason;
   }

   public final boolean isWarned() {
      return this.warned;
   }

   public final void setWarned(boolean set) {
      this.warned = set;
   }

   public final boolean isExpired(long time) {
      // Permanent records never expire; otherwise expiry begins exactly at end, so time 5000 with
      // end 5000 counts as expired.
      return !this.isPermanent() && time >= this.end;
   }

   public final long getId() {
      return this.id;
   }

   public final long getTime() {
      return this.start;
   }

   public final long getUntil() {
      return this.end;
   }

   @Nullable
   public final String getIp() {
      return this.ip;
   }

   public final boolean isIpBan() {
      return this.ipBan;
   }

   @Nullable
   public final String getServerName() {
      return this.serverOrigin;
   }

   @Nullable
   public final String getExecutorUuid() {
      return this.executorUuid;
   }

   @Nullable
   public final String getExecutor() {
      return this.executorName;
   }

   // The target's name and the remover's name, when storage has read them.
   @Nullable
   public final String getName() {
      return this.name;
   }

   @Nullable
   public final String getRemover() {
      return this.removedBy;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 1064820903), StringDecoder.decode("", 1851690213), StringDecoder.decode("", -350402634), StringDecoder.decode("", -2137105422), StringDecoder.decode("", 1185198374), StringDecoder.decode("", 1927305323), StringDecoder.decode("", 260575946), StringDecoder.decode("", 1238991324), StringDecoder.decode("", 312543056), StringDecoder.decode("", 1194333240), StringDecoder.decode("", 164615514), StringDecoder.decode("", 731311439), StringDecoder.decode("", 450495511), StringDecoder.decode("", -1161645315), StringDecoder.decode("", 929617259), StringDecoder.decode("", -618722374), StringDecoder.decode("", -1708662647), StringDecoder.decode("", -193160180)};
   }
}
