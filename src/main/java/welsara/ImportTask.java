package welsara;

import java.sql.Connection;
import java.sql.DriverManager;

import org.jetbrains.annotations.NotNull;

// The admin command's import: the importer that the configured source (import.type) selects reads the
// source database (import.url) and writes what it reads into this plugin's tables, then reports its counts.
final class ImportTask implements Runnable {
   private final DatabaseConfig config;
   private final ErrorHandler errorHandler;
   private final Sender sender;
   private final LitePlugin plugin;
   private final BansPlugin bansPlugin;

   ImportTask(@NotNull AdminCommand owner, @NotNull DatabaseConfig config, @NotNull ErrorHandler errorHandler, @NotNull Sender sender,
              @NotNull LitePlugin plugin, @NotNull BansPlugin bansPlugin) {
      this.config = config;
      this.errorHandler = errorHandler;
      this.sender = sender;
      this.plugin = plugin;
      this.bansPlugin = bansPlugin;
   }

   @Override
   public void run() {
      String type = this.config.getImportType();
      Importer[] importers = {new BanImporter(this.plugin), new KickImporter(this.plugin), new MuteImporter(this.plugin),
              new UuidImporter(this.plugin), new LegacyNameImporter(this.plugin), new PunishmentImporter(this.plugin), new RecordRebuilder(this.plugin),
              new PurgeTask(this.plugin), new FileImporter(this.plugin)};
      // The first importer whose source name matches.
      Importer importer = null;
      for (int i = 0; importer == null && i < importers.length; i++) {
         if (importers[i].isEnabled() && importers[i].matchesTable(type)) {
            importer = importers[i];
         }
      }
      if (importer == null) {
         AbstractCommand.send(this.sender, ChatColor.ERROR + "No importer for the source type '" + type + "' (import.type).");
         return;
      }
      AbstractCommand.send(this.sender, ChatColor.BASE + "Importing from '" + type + "' with " + importer.getClass().getSimpleName() + "...");
      try (Connection source = DriverManager.getConnection(this.config.getImportUrl(), this.config.getImportUsername(), this.config.getImportPassword());
           DatabaseConnection db = this.errorHandler.getDatabase()) {
         if (db.isOffline()) {
            AbstractCommand.send(this.sender, ChatColor.ERROR + "Import failed: the database is not connected.");
            return;
         }
         importer.importFromDatabase(type, this.sender, db, source, this.config.isImportIpBans());
         importer.sendHistory(this.sender);
      } catch (Exception e) {
         this.bansPlugin.report(e, 0);
         AbstractCommand.send(this.sender, ChatColor.ERROR + "Import failed: " + e);
      }
   }
}
