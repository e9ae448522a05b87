package welsara;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// The storage's rules on an embedded database in a temporary folder (a DatabaseConnection without a running plugin).
class StorageTest {
   @TempDir
   Path folder;

   private DatabaseConnection open(String url) throws Exception {
      return new DatabaseConnection(null, DriverManager.getConnection(url));
   }

   private DatabaseConnection sqlite(String name) throws Exception {
      return this.open("jdbc:sqlite:" + new File(this.folder.toFile(), name).getAbsolutePath());
   }

   private static void createAll(DatabaseConnection db) {
      for (DataType type : DataType.values()) {
         db.addType(type);
      }
   }

   private static Punishment ban(String uuid, String ip, boolean ipBan, long start, long end) {
      return new Punishment(PunishmentType.BAN, uuid, ip, "reason", null, "Console", "lobby", "*", start, end, false, ipBan, true, -1L);
   }

   @Test
   void statementBuilderBindsInCallOrder() throws Exception {
      try (DatabaseConnection db = this.sqlite("bind.db"); StatementBuilder statement = db.prepare("SELECT ?, ?, ?, ?")) {
         statement.setString("a").setInt(2).setLong(3L).setBoolean(true);
         try (ResultSet set = statement.getStatement().executeQuery()) {
            assertTrue(set.next());
            assertEquals("a", set.getString(1));
            assertEquals(2, set.getInt(2));
            assertEquals(3L, set.getLong(3));
            assertTrue(set.getBoolean(4));
         }
      }
   }

   @Test
   void schemaIsCreatedOnceAndChecked() throws Exception {
      DataType.setPrefix("test_");
      try {
         for (String url : new String[]{"jdbc:sqlite:" + new File(this.folder.toFile(), "schema.db"), "jdbc:h2:" + new File(this.folder.toFile(), "schema")}) {
            try (DatabaseConnection db = this.open(url)) {
               createAll(db);
               createAll(db);
               for (DataType type : DataType.values()) {
                  assertTrue(db.tableExists(type.toString()), type.toString());
               }
               assertTrue(db.columnExists(DataType.BANS, "banned_by_uuid"));
               assertTrue(db.columnExists(DataType.HISTORY, "ip"));
               assertFalse(db.columnExists(DataType.BANS, "nothing"));
               assertFalse(db.tableExists("test_nothing"));
            }
         }
      } finally {
         DataType.setPrefix("");
      }
   }

   @Test
   void activeBansAreFoundByUuidOrIpBan() throws Exception {
      try (DatabaseConnection db = this.sqlite("bans.db")) {
         createAll(db);
         long now = System.currentTimeMillis();
         db.insert(ban("u1", "1.1.1.1", false, now - 1000L, 0L));
         db.insert(ban("u2", "2.2.2.2", true, now - 1000L, 0L));
         db.insert(ban("u3", "3.3.3.3", false, now - 2000L, now - 1000L));
         assertNotNull(db.findActive("u1", null, PunishmentType.BAN));
         assertNotNull(db.findActive("other", "2.2.2.2", PunishmentType.BAN));
         assertNull(db.findActive("other", "1.1.1.1", PunishmentType.BAN));
         assertNull(db.findActive("u3", null, PunishmentType.BAN));
         assertNotNull(DatabaseConnection.findLatest(db, "u3", null, PunishmentType.BAN, null, true, false, 32, null));
         assertNull(db.findActive("u1", null, PunishmentType.MUTE));
         Punishment found = db.findActive("u1", null, PunishmentType.BAN);
         assertTrue(found.getId() > 0L);
         db.remove(null, "Admin", "appeal", found, true);
         assertNull(db.findActive("u1", null, PunishmentType.BAN));
         assertEquals(3L, db.countSince("u1", -1L) + db.countSince("u2", -1L) + db.countSince("u3", -1L));
      }
   }

   @Test
   void historyGivesPlayersAndAccounts() throws Exception {
      try (DatabaseConnection db = this.sqlite("history.db")) {
         createAll(db);
         String uuid = "8667ba71-b85a-4004-af54-457a9734eed7";
         String alt = "61699b2e-d327-4a01-9f1e-0ea8c3f06bc6";
         DatabaseConnection.insert(db, "Steve", uuid, "10.0.0.1", false, 8, null);
         DatabaseConnection.insert(db, "Steve", uuid, "10.0.0.1", false, 8, null);
         DatabaseConnection.insert(db, "Alex", alt, "10.0.0.1", false, 8, null);
         assertEquals(uuid, db.lookupPlayer("steve").getUuid());
         assertEquals("Steve", db.findName(uuid));
         List accounts = db.findAccounts("Steve");
         assertEquals(2, accounts.size());
         assertEquals(2, DatabaseConnection.findByIp$default(db, "10.0.0.1", 0, 2, null).size());
      }
   }

   // The local-file migration: every table of the old file copied into the configured database.
   @Test
   void tablesAreCopiedFromAnotherDatabase() throws Exception {
      try (DatabaseConnection source = this.sqlite("local.db"); DatabaseConnection target = this.open("jdbc:h2:" + new File(this.folder.toFile(), "target"))) {
         createAll(source);
         long now = System.currentTimeMillis();
         String uuid = "8667ba71-b85a-4004-af54-457a9734eed7";
         source.insert(ban(uuid, "1.1.1.1", false, now, 0L));
         DatabaseConnection.insert(source, "Steve", uuid, "1.1.1.1", false, 8, null);
         for (DataType type : DataType.all()) {
            target.copyTable(source.connection(), type, true);
         }
         assertEquals(2L, target.getCopiedCount());
         assertNotNull(target.findActive(uuid, null, PunishmentType.BAN));
         assertEquals("Steve", target.findName(uuid));
         // H2's id counter is moved past the copied ids: a new row does not collide
         target.insert(ban(uuid, null, false, now, 0L));
      }
   }

   @Test
   void warningsAreAcknowledged() throws Exception {
      try (DatabaseConnection db = this.sqlite("warnings.db")) {
         createAll(db);
         db.insert(new Punishment(PunishmentType.WARN, "u1", null, "spam", null, "Console", "lobby", "*", 1L, 0L, false, false, true, -1L));
         assertFalse(((Punishment) db.getPunishments("u1", PunishmentType.WARN, null, 10).get(0)).isWarned());
         db.acknowledge("u1");
         assertTrue(((Punishment) db.getPunishments("u1", PunishmentType.WARN, null, 10).get(0)).isWarned());
      }
   }
}
