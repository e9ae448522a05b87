package welsara;

import org.jetbrains.annotations.NotNull;

// The kinds of punishment; the ordinal is the type id that storage keeps.
public enum PunishmentType {
   BAN("ban", "Ban"),
   MUTE("mute", "Mute"),
   WARN("warn", "Warning"),
   KICK("kick", "Kick");

   // Names under which callers use the same kinds.
   public static final PunishmentType CHECK = BAN;
   public static final PunishmentType PRIMARY = BAN;
   private static final PunishmentType[] ALL = values();
   // The kinds that a player's punishment listing shows.
   public static final PunishmentType[] LISTED = values();

   private final String key;
   private final String label;

   PunishmentType(String key, String label) {
      this.key = key;
      this.label = label;
   }

   @NotNull
   public static PunishmentType[] all() {
      return ALL.clone();
   }

   @NotNull
   public String getKey() {
      return this.key;
   }

   @NotNull
   public String getLabel() {
      return this.label;
   }
}
