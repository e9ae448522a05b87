package welsara;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The tables of the storage; toString() is the table name with the configured prefix.
enum DataType {
   BANS("bans", "BAN"),
   IP_BANS("ip_bans", "BAN"),
   MUTES("mutes", "MUTE"),
   WARNINGS("warnings", "WARN"),
   KICKS("kicks", "KICK"),
   HISTORY("history", null),
   SERVERS("servers", null),
   ALL("config", null),
   H2("messages", null);

   // Other names the code gives these tables.
   static final DataType TEMPBANS = BANS;
   static final DataType MYSQL = BANS;
   static final DataType SQLITE = WARNINGS;

   private static String prefix = "";
   // The name of the configuration table.
   static String tableName = "config";

   private final String table;
   @Nullable
   private final String kind;

   DataType(String table, @Nullable String kind) {
      this.table = table;
      this.kind = kind;
   }

   static void setPrefix(@NotNull String tablePrefix) {
      prefix = tablePrefix;
      tableName = ALL.toString();
      TableSettings.prefix = tablePrefix;
      TableSettings.primaryTable = BANS.toString();
      TableSettings.secondaryTable = MUTES.toString();
      TableSettings.tertiaryTable = HISTORY.toString();
   }

   static DataType[] all() {
      return values();
   }

   // The tables that hold punishments of this type (all four kinds for another type, e.g. a listing).
   static DataType[] forKind(@Nullable PunishmentType type) {
      String name = type == null ? null : type.name();
      if ("BAN".equals(name) || "CHECK".equals(name) || "PRIMARY".equals(name)) {
         return new DataType[]{BANS, IP_BANS};
      }
      for (DataType dataType : values()) {
         if (dataType.kind != null && dataType.kind.equals(name)) {
            return new DataType[]{dataType};
         }
      }
      return new DataType[]{BANS, IP_BANS, MUTES, WARNINGS, KICKS};
   }

   @Nullable
   PunishmentType getKind() {
      return this.kind == null ? null : PunishmentType.valueOf(this.kind);
   }

   boolean isPunishmentTable() {
      return this.kind != null;
   }

   String getName(@NotNull Locale locale) {
      return (prefix + this.table).toLowerCase(locale);
   }

   // Bit 0 of mask: the locale takes its default, Locale.ROOT.
   static String getName$default(DataType type, Locale locale, int mask, Object marker) {
      return type.getName((mask & 1) != 0 ? Locale.ROOT : locale);
   }

   @Override
   public String toString() {
      return this.getName(Locale.ROOT);
   }
}
