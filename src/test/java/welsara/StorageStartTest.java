package welsara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;

import com.zaxxer.hikari.HikariConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

// The storage module started the way the plugin starts it, on the stand-in Velocity host.
class StorageStartTest {
   @TempDir
   Path folder;

   private VelocityPlugin start() throws Exception {
      VelocityHost host = new VelocityHost(new PrintStream(new ByteArrayOutputStream(), true));
      return (VelocityPlugin) host.load(this.folder);
   }

   // The drivers' list is read with a hidden separator, so no storage type matches: the start-up reports it and
   // every connection is a FallbackDatabase; the API is there while the plugin runs.
   @Test
   void startsWithoutADatabaseAndStops() throws Exception {
      VelocityHost host = new VelocityHost(new PrintStream(new ByteArrayOutputStream(), true));
      VelocityPlugin plugin = (VelocityPlugin) host.load(this.folder);
      ErrorHandler storage = (ErrorHandler) plugin.getComponent(ErrorHandler.class);
      assertInstanceOf(BanDatabase.class, welsara.api.Database.get());
      assertFalse(SqlDatabase.getRunning(storage).get());
      try (Database2 db = storage.openConnection(false)) {
         assertInstanceOf(FallbackDatabase.class, db);
      }
      host.run(new ByteArrayInputStream(new byte[0]));
      assertNull(welsara.api.Database.get());
   }

   // Mend: isConnected() was true only for a closed pool, so a working pool gave a FallbackDatabase.
   @Test
   void anOpenPoolGivesRealConnections() throws Exception {
      VelocityPlugin plugin = this.start();
      ErrorHandler storage = (ErrorHandler) plugin.getComponent(ErrorHandler.class);
      HikariConfig config = new HikariConfig();
      config.setJdbcUrl("jdbc:sqlite:" + new File(this.folder.toFile(), "pool.db").getAbsolutePath());
      storage.connectionSource = new ConnectionSource(config);
      storage.initialized.set(true);
      assertTrue(storage.isConnected());
      try (Database2 db = storage.openConnection(false)) {
         assertFalse(db.isOffline());
      }
      storage.close();
      assertNull(storage.getSchema());
   }

   // Mends: setupDatabase returned false after a migration that succeeded, and an unreadable (missing)
   // checksum file counted as a failed run. The storage type "" skips the column changes (hidden SQL).
   @Test
   void setupReportsASuccessfulMigration() throws Exception {
      Files.write(this.folder.resolve("config.yml"), "storage-type: \"\"\n".getBytes(StandardCharsets.UTF_8));
      VelocityPlugin plugin = this.start();
      ErrorHandler storage = (ErrorHandler) plugin.getComponent(ErrorHandler.class);
      try (Database2 db = new Database2(plugin, DriverManager.getConnection("jdbc:sqlite:" + new File(this.folder.toFile(), "setup.db").getAbsolutePath()))) {
         assertTrue(storage.setupDatabase(db, "", "", "", "", false));
         assertTrue(db.tableExists(DataType.BANS.toString()));
         assertSame(storage, db.getOwner());
      }
   }
}
