package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

// The importers, the UUID lookups and the admin command's import, on a plugin started by the stand-in Velocity host.
class ImportJobsTest {
    static final String BOB = "0b0b0b0b-1111-4222-8333-444444444444";
    static final String STAFF = "5a5a5a5a-1111-4222-8333-444444444444";
    @TempDir
    Path folder;
    private VelocityHost host;
    private ByteArrayOutputStream console;
    private VelocityPlugin plugin;
    private ErrorHandler storage;

    private void start() throws Exception {
        console = new ByteArrayOutputStream();
        host = new VelocityHost(new PrintStream(console, true, StandardCharsets.UTF_8));
        plugin = (VelocityPlugin) host.load(folder.resolve("plugin"));
        storage = TestStorage.connect(plugin, folder);
    }

    @AfterEach
    void stop() {
        AdminCommand.connection = null;
        if (host != null) {
            host.shutdown();
        }
    }

    // Changes settings of the running plugin's config.yml and reloads it.
    private void configure(String from, String to) throws Exception {
        Path config = folder.resolve("plugin/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
        ((BansPlugin) plugin.getComponent(BansPlugin.class)).loadConfig();
    }

    // Sets entries of a class's hidden-string table to markers until closed.
    static AutoCloseable mark(Class<?> type, String field, Object... entries) throws Exception {
        Field table = type.getDeclaredField(field);
        table.setAccessible(true);
        String[] strings = (String[]) table.get(null);
        String[] saved = strings.clone();
        for (int i = 0; i < entries.length; i += 2) {
            strings[(Integer) entries[i]] = (String) entries[i + 1];
        }
        return () -> System.arraycopy(saved, 0, strings, 0, saved.length);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (self, method, args) -> {
            Object value = answer.apply(method.getName(), args);
            Class<?> returned = method.getReturnType();
            if (value != null || !returned.isPrimitive() || returned == void.class) {
                return value;
            }
            return returned == boolean.class ? false : returned == long.class ? 0L : returned == int.class ? 0 : null;
        });
    }

    // A source database whose statements answer, in the order they are prepared, with the given rows. Its column
    // labels are hidden strings, so a row's values are served in the order that the importer reads them.
    static Connection source(Object[][]... results) {
        Iterator<Object[][]> statements = Arrays.asList(results).iterator();
        return proxy(Connection.class, (method, args) -> method.equals("prepareStatement") ? statement(statements.next()) : null);
    }

    private static PreparedStatement statement(Object[][] rows) {
        int[] at = {-1, 0};
        ResultSet set = proxy(ResultSet.class, (method, args) -> {
            if (method.equals("next")) {
                at[1] = 0;
                return ++at[0] < rows.length;
            }
            return method.startsWith("get") ? rows[at[0]][at[1]++] : null;
        });
        return proxy(PreparedStatement.class, (method, args) -> method.equals("execute") ? Boolean.TRUE
                : method.equals("executeQuery") || method.equals("getResultSet") ? set : null);
    }

    // Runs an importer on the plugin's database; "Bob" and "Staff" are in its name cache.
    private <T extends Importer> T run(T importer, String type, boolean ipRows, Connection source) {
        importer.getCache().put("Bob", BOB);
        importer.getCache().put("Staff", STAFF);
        try (DatabaseConnection db = storage.open(false)) {
            importer.importFromDatabase(type, new CommandsTest.TestSender("Staff"), db, source, ipRows);
        }
        return importer;
    }

    // A table's rows: uuid ip reason banned_by_uuid banned_by_name time until.
    private List<String> rows(DataType table) throws Exception {
        List<String> rows = new ArrayList<>();
        try (DatabaseConnection db = storage.open(false); Statement statement = db.connection.createStatement();
             ResultSet set = statement.executeQuery("SELECT uuid, ip, reason, banned_by_uuid, banned_by_name, time, until FROM " + table + " ORDER BY id")) {
            while (set.next()) {
                rows.add(set.getString(1) + " " + set.getString(2) + " " + set.getString(3) + " " + set.getString(4) + " "
                        + set.getString(5) + " " + set.getLong(6) + " " + set.getLong(7));
            }
        }
        return rows;
    }

    private void awaitConsole(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !console.toString().contains(text); i++) {
            Thread.sleep(50);
        }
        assertTrue(console.toString().contains(text), console::toString);
    }

    private static byte[] bytes(String uuid) {
        UUID id = UUID.fromString(uuid);
        return ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
    }

    @Test
    void adminImportRunsTheImporterOfTheSourceType() throws Exception {
        start();
        Path source = folder.resolve("source.db");
        try (DatabaseConnection db = new DatabaseConnection(null, DriverManager.getConnection("jdbc:sqlite:" + source))) {
            for (DataType type : DataType.values()) {
                db.addType(type);
            }
            db.insert(new Punishment(PunishmentType.BAN, BOB, null, "spam", STAFF, "Staff", null, null, 1000L, -1L, false, false, true, 0L));
        }
        configure("  url: \"\"", "  url: \"jdbc:sqlite:" + source + "\"");
        // The subcommand's words and the source names are hidden strings: markers stand for them, and the test sets
        // AdminCommand.connection, the guard that nothing in the plugin sets, to begin behind it.
        AdminCommand.connection = "test";
        try (AutoCloseable admin = mark(AdminCommand.class, "strings", 1, "#1", 2, "#2", 3, "#3", 16, "#16", 17, "#17", 20, "#20", 24, "#24",
                27, "#27", 28, "#28", 29, "#29", 35, "#35", 41, "#41", 42, "#42", 43, "#43", 48, "#48", 49, "#49", 50, "#50")) {
            // With the source names hidden, the first importer takes the source and stops at its hidden SQL.
            host.line(" #49 #50");
            awaitConsole("Import finished");
            assertTrue(console.toString().contains("Importing from '' with BanImporter"));
            assertEquals(List.of(), rows(DataType.BANS));

            configure("  type: \"\"", "  type: \"#purge\"");
            try (AutoCloseable purge = mark(PurgeTask.class, "strings", 0, "#purge")) {
                host.line(" #49 #50");
                awaitConsole("Imported ");
            }
        }
        assertTrue(console.toString().contains("with PurgeTask"));
        assertEquals(List.of(BOB + " null spam " + STAFF + " Staff 1000 -1"), rows(DataType.BANS));
    }

    @Test
    void banImporterTakesIpBansByTypeAndKeepsExpiries() throws Exception {
        start();
        try (AutoCloseable ip = mark(BanImporter.class, "strings5", 8, "#ip")) {
            Importer importer = run(new BanImporter(plugin), "", false, source(new Object[][]{
                    {"Bob", BOB.replace("-", "").toUpperCase(), "Staff", "spam", "ban", 1000L, 5000L},
                    {"Bob", "10.0.0.1", "Staff", "flood", "#IP-ban", 2000L, -1L}}));
            assertEquals(2, importer.getCounter().get());
        }
        // Mend: Math.min(end, 0) made every temporary ban permanent (0).
        assertEquals(List.of(BOB + " null spam " + STAFF + " Staff 1000 5000"), rows(DataType.BANS));
        assertEquals(List.of(BOB + " 10.0.0.1 flood " + STAFF + " Staff 2000 0"), rows(DataType.IP_BANS));
    }

    @Test
    void muteImporterWritesMutesInMilliseconds() throws Exception {
        start();
        Importer importer = run(new MuteImporter(plugin), "", true, source(
                new Object[][]{{"Bob", "Staff", "spam", 100L, 200L}},
                new Object[][]{{"Bob", "10.0.0.1"}}));
        // Mend: mutes were written as bans, with the reason and the muting player swapped.
        List<String> mutes = rows(DataType.MUTES);
        assertEquals(BOB + " null spam " + STAFF + " Staff 100000 200000", mutes.get(0));
        assertTrue(mutes.get(1).startsWith(BOB + " 10.0.0.1 ") && mutes.get(1).endsWith(" -1"), mutes::toString);
        assertEquals(List.of(), rows(DataType.BANS));
        assertEquals(2, importer.getCounter().get());
        assertEquals(1, importer.getIpBanCounter().get());
    }

    @Test
    void kickImporterWritesItsRowsAsBansOnce() throws Exception {
        start();
        run(new KickImporter(plugin), "", true, source(
                new Object[][]{{"Bob", "spam", 1000L, 0L, "Staff"}, {"Bob", "spam", 1000L, 0L, "Staff"}, {"#guest", "spam", 1000L, 0L, "Staff"}},
                new Object[][]{{"flood", 2000L, 0L, "Staff", "10.0.0.2"}}));
        // Its rows (start and end time, a second pass of IP rows) are bans, as Importer.addRecord writes them.
        // A player already banned, or a name without uuid, adds nothing.
        assertEquals(List.of(BOB + " null spam " + STAFF + " Staff 1000 0"), rows(DataType.BANS));
        assertEquals(List.of("null 10.0.0.2 flood " + STAFF + " Staff 2000 0"), rows(DataType.IP_BANS));
        assertEquals(List.of(), rows(DataType.KICKS));
    }

    @Test
    void uuidImporterReadsBinaryUuidsAndBothIpForms() throws Exception {
        start();
        // Mend: a ban without executor (null bytes) threw a NullPointerException.
        run(new UuidImporter(plugin), "v7", true, source(
                new Object[][]{{"Bob", bytes(BOB), "spam", null, 100L, 0L}},
                new Object[][]{{new byte[]{10, 0, 0, 3}, "flood", bytes(STAFF), 100L, 200L}}));
        // Without a '7' in the source name the addresses are numbers.
        run(new UuidImporter(plugin), "", true, source(new Object[0][], new Object[][]{{167772164L, "flood", null, 1L, 2L}}));
        assertEquals(List.of(BOB + " null spam null  100000 0"), rows(DataType.BANS));
        assertEquals(List.of("null 10.0.0.3 flood " + STAFF + "  100000 200000", "null 10.0.0.4 flood null  1000 2000"), rows(DataType.IP_BANS));
    }

    @Test
    void legacyNameImporterConvertsSeconds() throws Exception {
        start();
        run(new LegacyNameImporter(plugin), "", true, source(
                new Object[][]{{"Bob", "Staff", "spam", 100L, 200L}},
                new Object[][]{{"10.0.0.5", "Staff", "flood", 1L, 2L}}));
        assertEquals(List.of(BOB + " null spam " + STAFF + " Staff 100000 200000"), rows(DataType.BANS));
        assertEquals(List.of("null 10.0.0.5 flood " + STAFF + " Staff 1000 2000"), rows(DataType.IP_BANS));
    }

    @Test
    void punishmentImporterLooksUpNamesAndKeepsRowsWithoutEnd() throws Exception {
        start();
        long start = Timestamp.valueOf("2020-01-01 00:00:00").getTime();
        long end = Timestamp.valueOf("2020-01-02 00:00:00").getTime();
        Importer importer = run(new PunishmentImporter(plugin), "", false, source(
                new Object[][]{
                        {BOB, "", null, "spam", "2020-01-01 00:00:00", null, null},
                        {null, "10.0.0.6", "7", null, "2020-01-01 00:00:00", "2020-01-02 00:00:00", new Timestamp(end)}},
                new Object[][]{{"Bob", ""}},
                new Object[][]{{STAFF.replace("-", "")}}));
        assertEquals(List.of(BOB + "  spam null null " + start + " -1", "null 10.0.0.6  " + STAFF + " 7 " + start + " " + end), rows(DataType.MUTES));
        assertEquals(1, importer.getCounter().get());
        assertEquals(1, importer.getIpBanCounter().get());
    }

    @Test
    void recordRebuilderJoinsTheNameOfEachRow() throws Exception {
        start();
        run(new RecordRebuilder(plugin), "", false, source(
                new Object[][]{{7, "spam", "2020-01-01 00:00:00", "2020-01-02 00:00:00"}},
                new Object[][]{{"Bob"}}));
        assertEquals(List.of(BOB + " null spam null null " + Timestamp.valueOf("2020-01-01 00:00:00").getTime() + " "
                + Timestamp.valueOf("2020-01-02 00:00:00").getTime()), rows(DataType.BANS));
    }

    @Test
    void fileImporterReadsTheJsonFile() throws Exception {
        start();
        Path file = folder.resolve("bans.json");
        String alice = UUID.randomUUID().toString();
        Files.writeString(file, "[{\"#name\": \"Bob\", \"#uuid\": \"" + BOB + "\", \"#created\": \"1000+0000\", \"#reason\": \"spam\",\n"
                + " \"#expires\": \"#never\", \"#source\": \"Staff\"},\n"
                + " {\"#name\": \"Eve\", \"#uuid\": \"" + UUID.randomUUID() + "\", \"#created\": \"1000+0000\", \"#expires\": \"#never\"},\n"
                + " {\"#name\": \"Alice\", \"#uuid\": \"" + alice + "\", \"#created\": \"1000+0000\", \"#reason\": \"flood\", \"#expires\": \"9000+0000\"}]");
        // The path, the keys and the date format (here milliseconds and a zone) are hidden strings: markers stand for them.
        try (AutoCloseable names = mark(FileImporter.class, "strings", 3, file.toString(), 6, "SZ", 8, "#name", 9, "#uuid", 10, "#created",
                11, "#reason", 12, "#expires", 13, "#never", 14, "#source", 15, "#console")) {
            assertEquals(2, run(new FileImporter(plugin), "", false, null).getCounter().get());
        }
        // Mend: the arguments were shifted, so the server took the reason's place and the reason the banning player's.
        assertEquals(List.of(BOB + " null spam " + STAFF + " Staff 1000 -1", alice + " null flood null #console 1000 9000"), rows(DataType.BANS));
    }

    @Test
    void uuidLookupsAskTheConfiguredService() throws Exception {
        start();
        String bob = "0b0b0b0b11114222833344444444444f";
        Map<String, String> answers = Map.of(
                "/" + BOB, "{\"\": \"Bob\", \"#name\": \"Bob\"}",
                "/Bob", "{\"#name\": \"Bob\", \"#id\": \"" + bob + "\"}",
                "/Eve", "{\"#name\": \"Eve\", \"#id\": \"" + bob + "\", \"#error\": \"TooMany\", \"#message\": \"slow down\"}");
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String body = answers.get(exchange.getRequestURI().getPath());
            byte[] text = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, text.length == 0 ? -1 : text.length);
            exchange.getResponseBody().write(text);
            exchange.close();
        });
        server.start();
        try {
            configure("uuid-lookup-address: \"\"", "uuid-lookup-address: \"http://127.0.0.1:" + server.getAddress().getPort() + "/\"");
            UuidFetcher fetcher = UuidConverter.Companion;
            // With the answer's keys hidden, the name's key ("") is also the error's: an answer with a name reads as an error.
            assertNull(fetcher.fetchProfileName(BOB));
            assertEquals(1, requests.get());
            try (AutoCloseable keys = mark(UuidFetcher.class, "strings", 3, "#name", 7, "#name", 8, "#id", 11, "#error", 12, "#message")) {
                assertEquals("Bob", fetcher.fetchProfileName(BOB));
                assertNull(fetcher.fetchProfileName(UUID.nameUUIDFromBytes(new byte[0]).toString()));
                assertEquals(2, requests.get());
                assertEquals(new PlayerKey("Bob", UUID.fromString("0b0b0b0b-1111-4222-8333-44444444444f")), fetcher.fetchPlayerProfile("Bob"));
                assertNull(fetcher.fetchValidProfile("Eve"));
                assertNull(fetcher.fetchValidProfile("Nobody"));
                // The importers' name to uuid: the service, then their cache; names with '#' are none.
                BanImporter importer = new BanImporter(plugin);
                assertEquals("0b0b0b0b-1111-4222-8333-44444444444f", importer.getUuidByName("Bob"));
                int asked = requests.get();
                assertEquals("0b0b0b0b-1111-4222-8333-44444444444f", importer.getUuidByName("Bob"));
                assertNull(importer.getUuidByName("Bob#2"));
                assertEquals(asked, requests.get());
            }
        } finally {
            server.stop(0);
        }
    }
}
