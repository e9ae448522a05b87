package welsara;

import com.zaxxer.hikari.HikariDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// The storage module started and stopped the way the plugin does it, on the stand-in Velocity host.
class StorageStartTest {
   @TempDir
   Path folder;
   private final ByteArrayOutputStream console = new ByteArrayOutputStream();
   private VelocityHost host;

   private VelocityPlugin start() throws Exception {
      this.host = new VelocityHost(new PrintStream(this.console, true));
      return (VelocityPlugin) this.host.load(this.folder);
   }

   @AfterEach
   void stop() {
      if (this.host != null) {
         this.host.shutdown();
      }
   }

   // connect matches the storage type against the driver entries, which are split at a hidden separator: the start-up
   // reports the type and the names it knows (none), and every connection is a FallbackDatabase. With a pool, real
   // connections (mend: isConnected() was true only for a closed pool); at stop the players still queued for the batch
   // writer are written, then the pool is shut down and the API removed.
   @Test
   void startsWithoutADatabaseAndStopsThePool() throws Exception {
      VelocityPlugin plugin = this.start();
      ErrorHandler storage = (ErrorHandler) plugin.getComponent(ErrorHandler.class);
      assertTrue(this.console.toString().contains("[ERROR] sqlite[]"));
      assertInstanceOf(BanDatabase.class, welsara.api.Database.get());
      try (DatabaseConnection db = storage.openConnection(false)) {
         assertInstanceOf(FallbackDatabase.class, db);
      }

      TestStorage.connect(plugin, this.folder);
      HikariDataSource pool = storage.getDataSource();
      UUID banned = UUID.randomUUID();
      try (DatabaseConnection db = storage.openConnection(false)) {
         assertFalse(db.isOffline());
         db.insert(new Punishment(PunishmentType.BAN, banned.toString(), null, "r", null, "Console", "lobby", null, db.currentTime() - 1000L, 0L, false, false, true, -1L));
      }
      // other plugins ask through the API that the start installed
      assertTrue(welsara.api.Database.get().isPlayerBanned(banned, null));
      assertFalse(welsara.api.Database.get().isPlayerBanned(UUID.randomUUID(), null));
      // the batch writer's run (every 64 ticks; run here by the test) writes at most 40 players while few are queued
      plugin.cancelTasks();
      AsyncBatchWriter writer = (AsyncBatchWriter) plugin.getComponent(AsyncBatchWriter.class);
      for (int i = 0; i < 45; i++) {
         writer.getQueue().add(new CompositeKey("P" + i, UUID.nameUUIDFromBytes(new byte[]{(byte) i}).toString(), "10.0.0.1"));
      }
      writer.run();
      assertEquals(5, writer.getQueue().size());
      this.host.run(new ByteArrayInputStream(new byte[0]));
      this.host = null;
      assertTrue(pool.isClosed());
      assertNull(storage.getDataSource());
      assertNull(welsara.api.Database.get());
      try (DatabaseConnection db = new DatabaseConnection(null, DriverManager.getConnection("jdbc:sqlite:" + this.folder.resolve("test.db")));
           ResultSet rows = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + DataType.HISTORY)) {
         assertTrue(rows.next());
         assertEquals(45, rows.getInt(1));
      }
   }

   // The schema step runs SqlDatabase's own statements (hidden: markers make them index statements on tables that the
   // test creates). Mends: setupDatabase returned false after a migration that succeeded, and on a first run (no
   // checksum file) it counted as failed, then wrote a timestamp, so the next start migrated again. The storage type ""
   // skips the column changes (hidden SQL).
   @Test
   void setupRunsTheSchemaStepOnceForAConfiguration() throws Exception {
      Files.write(this.folder.resolve("config.yml"), "storage-type: \"\"\n".getBytes(StandardCharsets.UTF_8));
      ErrorHandler storage = (ErrorHandler) this.start().getComponent(ErrorHandler.class);
      // table columns for the eight statements of each punishment table, three for the messages table
      Object[] marks = {4, "checksum", 5, "SHA-256", 373, "uuid", 374, "ip", 375, "reason", 376, "time", 377, "until", 378, "active",
              379, "silent", 380, "warned", 381, "type", 382, "server", 383, "date", 384, "CREATE INDEX ", 385, " ON ", 386, "("};
      try (AutoCloseable marked = ImportJobsTest.mark(DatabaseManager.class, "strings", marks);
           DatabaseConnection db = new DatabaseConnection(null, DriverManager.getConnection("jdbc:sqlite:" + new File(this.folder.toFile(), "setup.db").getAbsolutePath()))) {
         for (DataType type : DataType.values()) {
            db.addType(type);
         }
         assertTrue(storage.setupDatabase(db, "", "", "", "", false));
         String checksum = Files.readString(this.folder.resolve("checksum"));
         assertTrue(checksum.matches("[0-9a-f]{64}"), checksum);
         assertEquals(List.of(DataType.BANS + "_uuid", DataType.KICKS + "_warned", DataType.H2 + "_date"), indexes(db));
         db.createStatement().execute("DROP INDEX " + DataType.BANS + "_uuid");
         assertTrue(storage.setupDatabase(db, "", "", "", "", false));
         assertEquals(checksum, Files.readString(this.folder.resolve("checksum")));
         assertEquals(List.of(DataType.KICKS + "_warned", DataType.H2 + "_date"), indexes(db));
      }
   }

   private static List<String> indexes(DatabaseConnection db) throws Exception {
      List<String> names = new java.util.ArrayList<>();
      try (ResultSet set = db.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND name IN ('"
              + DataType.BANS + "_uuid', '" + DataType.KICKS + "_warned', '" + DataType.H2 + "_date', '" + DataType.HISTORY + "_uuid') ORDER BY name")) {
         while (set.next()) {
            names.add(set.getString(1));
         }
      }
      return names;
   }
}
