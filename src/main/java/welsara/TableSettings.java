package welsara;

// The configured table prefix and the names of the main tables with it (set when the storage starts).
final class TableSettings {
   static String prefix = "";
   static String primaryTable = "bans";
   static String secondaryTable = "mutes";
   static String tertiaryTable = "history";

   private TableSettings() {
   }
}
