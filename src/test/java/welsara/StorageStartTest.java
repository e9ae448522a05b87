package welsara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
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
      try (Database2 db = storage.openConnection(false)) {
         assertInstanceOf(FallbackDatabase.class, db);
      }

      TestStorage.connect(plugin, this.folder);
      ConnectionSource pool = storage.getSchema();
      try (Database2 db = storage.openConnection(false)) {
         assertFalse(db.isOffline());
      }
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
      assertNull(storage.getSchema());
      assertNull(welsara.api.Database.get());
      try (Database2 db = new Database2(null, DriverManager.getConnection("jdbc:sqlite:" + this.folder.resolve("test.db")));
           ResultSet rows = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + DataType.HISTORY)) {
         assertTrue(rows.next());
         assertEquals(45, rows.getInt(1));
      }
   }

   // Mends: setupDatabase returned false after a migration that succeeded, and an unreadable (missing)
   // checksum file counted as a failed run. The storage type "" skips the column changes (hidden SQL).
   @Test
   void setupReportsASuccessfulMigration() throws Exception {
      Files.write(this.folder.resolve("config.yml"), "storage-type: \"\"\n".getBytes(StandardCharsets.UTF_8));
      ErrorHandler storage = (ErrorHandler) this.start().getComponent(ErrorHandler.class);
      try (Database2 db = new Database2(null, DriverManager.getConnection("jdbc:sqlite:" + new File(this.folder.toFile(), "setup.db").getAbsolutePath()))) {
         assertTrue(storage.setupDatabase(db, "", "", "", "", false));
         assertTrue(db.tableExists(DataType.BANS.toString()));
      }
   }

   // A storage type's driver is taken from the class path; one that is missing there is installed from the jar or a
   // local file, under the name after the path's last '/' (mend: after its first), and never fetched from its address
   // (mend: the install opened the address and waited for an answer).
   @Test
   void driversComeFromTheClassPathAndNothingIsFetched() throws Exception {
      ErrorHandler storage = (ErrorHandler) this.start().getComponent(ErrorHandler.class);
      File jar = new File(org.sqlite.JDBC.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      assertNull(storage.loadDriver(new DriverSpec("x", "welsara.NoDriver", "file:" + jar.getAbsolutePath(), null), false));
      assertTrue(this.folder.resolve(jar.getName()).toFile().isFile());
      try (ServerSocket address = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
         String url = "http://127.0.0.1:" + address.getLocalPort() + "/driver.jar";
         assertInstanceOf(org.sqlite.JDBC.class, storage.loadDriver(new DriverSpec("sqlite", "org.sqlite.JDBC", url, null), false));
         assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> storage.loadDriver(new DriverSpec("x", "welsara.NoDriver", url, null), false)));
         assertFalse(this.folder.resolve("driver.jar").toFile().exists());
         address.setSoTimeout(100);
         assertThrows(SocketTimeoutException.class, address::accept);
      }
   }
}
