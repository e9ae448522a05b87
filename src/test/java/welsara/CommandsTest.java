package welsara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

// The staff lookup commands and the command base they rest on, on a plugin started by the stand-in Velocity host.
class CommandsTest {
    @TempDir
    Path folder;
    private VelocityHost host;
    private ByteArrayOutputStream console;

    private VelocityPlugin start() throws Exception {
        console = new ByteArrayOutputStream();
        host = new VelocityHost(new PrintStream(console, true, StandardCharsets.UTF_8));
        return (VelocityPlugin) host.load(folder);
    }

    @AfterEach
    void stop() {
        if (host != null) {
            host.shutdown();
        }
    }

    // A sender that keeps what it is sent.
    static final class TestSender implements Sender {
        final String name;
        final UUID uuid;
        final List<String> messages = new ArrayList<>();
        Predicate<String> permissions = permission -> true;

        TestSender(String name) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        }

        public boolean isPlayer() { return true; }
        public boolean isConsole() { return false; }
        public String getIp() { return "10.0.0.9"; }
        public String getName() { return name; }
        public String getDisplayName() { return name; }
        public boolean isOnline() { return true; }
        public String getServerName() { return "lobby"; }
        public Object getSender() { return this; }
        public void sendMessage(String message) { messages.add(message); }
        public void sendJsonMessage(String json) { messages.add(json); }
        public void dispatchCommand(String commandLine) { }
        public void sendPluginData(String tag, byte[] data) { }
        public void kick(String message) { }
        public boolean hasPermission(String permission) { return permissions.test(permission); }
        public UUID getUuid() { return uuid; }
        public String getIdString() { return uuid.toString(); }
    }

    // The running plugin, except that the players online are the given ones.
    private static LitePlugin withPlayers(LitePlugin plugin, Sender... players) {
        return (LitePlugin) Proxy.newProxyInstance(LitePlugin.class.getClassLoader(), new Class[]{LitePlugin.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getPlayers":
                case "getOnlineSenders":
                case "getOnlinePlayers":
                    return players;
                default:
                    try {
                        return method.invoke(plugin, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
            }
        });
    }

    private static <T extends NamedCommand> T run(T command, Sender sender, String... args) {
        command.executeSafely(sender, args, command.getName());
        return command;
    }

    @Test
    void mapCommandArgsTakesShortAliases() {
        // Mend: the first prefix was stripped as a fixed 4 characters (StringIndexOutOfBoundsException for "ban").
        String[] args = {"Bob", "spam"};
        assertArrayEquals(args, CommandUtils.mapCommandArgs(NamedCommand.fallbackMessages, "ban", args));
        assertArrayEquals(args, CommandUtils.mapCommandArgs(NamedCommand.fallbackMessages, "tempban", args));
    }

    @Test
    void findSenderPrefersTheExactName() throws Exception {
        VelocityPlugin plugin = start();
        TestSender bobby = new TestSender("Bobby");
        TestSender bob = new TestSender("Bob");
        HistoryCommand command = new HistoryCommand(withPlayers(plugin, bobby, bob));
        // Mend: the first name starting with the text was taken ("Bobby" for "Bob").
        assertSame(bob, CommandUtils.findSender(command, "Bob"));
        assertSame(bob, CommandUtils.findSender(command, "bob"));
        // Mend: a UUID was compared with a String, so no player was ever found by UUID.
        assertSame(bobby, CommandUtils.findSender(command, bobby.getUuid().toString()));
        assertNull(CommandUtils.findSender(command, UUID.randomUUID().toString()));
    }

    @Test
    void withoutArgumentsEachLookupAnswersWithItsUsage() throws Exception {
        VelocityPlugin plugin = start();
        TestSender staff = new TestSender("Staff");
        // Their usage messages are keyed by hidden strings, so their text is empty; none reaches the database.
        for (NamedCommand command : new NamedCommand[]{new HistoryCommand(plugin), new RecordCommand(plugin), new AccountsCommand(plugin),
                new PunishmentCountCommand(plugin), new PlayerLookupCommand(plugin)}) {
            run(command, staff);
            assertEquals(List.of(""), staff.messages, command.getClass().getSimpleName());
            staff.messages.clear();
        }
        run(new LookupCommand(plugin), staff);
        assertEquals(List.of(Messages.LOOKUP_USAGE.toString()), staff.messages);
    }

    @Test
    void executeSafelyMapsErrorsToMessages() throws Exception {
        VelocityPlugin plugin = start();
        BansPlugin core = (BansPlugin) plugin.getComponent(BansPlugin.class);
        TestSender staff = new TestSender("Staff");
        List<Object> seen = new ArrayList<>();
        NamedCommand failing = new NamedCommand("failing", plugin) {
            public void execute(Sender sender, String[] args) {
                seen.add(getSender());
                if (args.length == 0) {
                    throw new ArgumentException("usage");
                } else if (args[0].equals("assert")) {
                    throw new AssertionError();
                }
                throw new IllegalStateException("boom");
            }
        };
        failing.executeSafely(staff, new String[0], "failing");
        assertSame(staff, seen.get(0));
        assertEquals(List.of("usage"), staff.messages);
        failing.executeSafely(staff, new String[]{"x"}, "failing");
        assertEquals(Messages.commandError.toString(), staff.messages.get(1));
        // an unexpected state also flags the plugin
        assertTrue(!core.isFlagged());
        failing.executeSafely(staff, new String[]{"assert"}, "failing");
        assertEquals(Messages.commandError.toString(), staff.messages.get(2));
        assertTrue(core.isFlagged());
        // the current user is cleared after each run
        assertNull(AbstractCommand.getCurrentUser().get());
    }

    // Bob (two old bans, an active mute) and another account on his address.
    private static void seed(ErrorHandler storage) throws Exception {
        String bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8)).toString();
        try (DatabaseConnection db = storage.open(false)) {
            db.saveHistory("Bob", bob, "10.0.0.1", true);
            db.saveHistory("Alt", "0b5a2e1c-0000-4000-8000-000000000001", "10.0.0.1", true);
            long now = db.currentTime();
            db.insert(new Punishment(PunishmentType.BAN, bob, "10.0.0.1", "first", null, "Console", "lobby", "*", now - 3000, now - 2500, false, false, false, -1L));
            db.insert(new Punishment(PunishmentType.BAN, bob, "10.0.0.1", "second", null, "Console", "lobby", "*", now - 2000, now - 1500, false, false, false, -1L));
            db.insert(new Punishment(PunishmentType.MUTE, bob, "10.0.0.1", "third", null, "Console", "lobby", "*", now - 500, 0L, false, false, true, -1L));
        }
    }

    private static List<String> lines(NamedCommand command, String... args) {
        TestSender staff = new TestSender("Staff");
        run(command, staff, args);
        return staff.messages;
    }

    @Test
    void eachLookupCommandReachesItsQuery() throws Exception {
        VelocityPlugin plugin = start();
        seed(TestStorage.connect(plugin, folder));
        // header + one line a punishment; mend: the row limit came from tabComplete() (0 rows), now a limit by type
        assertEquals(4, lines(new HistoryCommand(plugin), "Bob").size());
        assertEquals(3, lines(new HistoryCommand(plugin), "Bob", "1").size());
        assertEquals(List.of(Messages.NOT_FOUND.toString()), lines(new HistoryCommand(plugin), "Nobody"));
        // the record, then the other accounts on the address
        List<String> lookup = lines(new LookupCommand(plugin), "Bob");
        assertEquals(2, lookup.size(), lookup.toString());
        assertEquals("Alt", lookup.get(1));
        assertEquals(1, lines(new RecordCommand(plugin), "Bob").size());
        // header + the active punishments only
        assertEquals(2, lines(new PunishmentsCommand(plugin), "Bob").size());
        assertEquals(3, lines(new AccountsCommand(plugin), "Bob").size());
        assertEquals(1, lines(new PunishmentCountCommand(plugin), "Bob").size());
    }

    // The player lookup finds the player's uuid in storage and shows what the lookup service (uuid-lookup-address)
    // answers for it: the profile name. Without an address, or with the server down, the lookup failed.
    @Test
    void playerLookupShowsTheServiceAnswer() throws Exception {
        VelocityPlugin plugin = start();
        ErrorHandler storage = TestStorage.connect(plugin, folder);
        String steve = "0b5a2e1c-0000-4000-8000-000000000002";
        String alex = "0b5a2e1c-0000-4000-8000-000000000003";
        try (DatabaseConnection db = storage.open(false)) {
            db.saveHistory("Steve", steve, "10.0.0.1", true);
            db.saveHistory("Alex", alex, "10.0.0.2", true);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("{\"#name\": \"" + (path.endsWith("2") ? "Steve_" : "Alex_") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        BansPlugin core = (BansPlugin) plugin.getComponent(BansPlugin.class);
        Path config = folder.resolve("config.yml");
        String settings = Files.readString(config);
        // The answer's keys and the message's placeholders are hidden strings: markers stand for them.
        try (AutoCloseable keys = ImportJobsTest.mark(UuidFetcher.class, "strings", 3, "#name", 11, "#error", 12, "#message");
             AutoCloseable placeholders = ImportJobsTest.mark(PlayerLookupCommand.class, "strings11", 4, "%player%", 5, "%result%")) {
            Files.writeString(config, settings.replace("uuid-lookup-address: \"\"", "uuid-lookup-address: \"http://127.0.0.1:" + server.getAddress().getPort() + "/\""));
            core.loadConfig();
            assertEquals(List.of("\u00a76Lookup of Steve: \u00a7fSteve_"), lines(new PlayerLookupCommand(plugin), "Steve"));
            assertEquals(List.of("\u00a76Lookup of Alex: \u00a7fAlex_"), lines(new PlayerLookupCommand(plugin), "Alex"));
            server.stop(0);
            try (DatabaseConnection db = storage.open(false)) {
                db.saveHistory("Eve", "0b5a2e1c-0000-4000-8000-000000000004", "10.0.0.3", true);
            }
            assertEquals(List.of(Messages.lookupFailed.toString()), lines(new PlayerLookupCommand(plugin), "Eve"));
            Files.writeString(config, settings);
            core.loadConfig();
            assertEquals(List.of(Messages.lookupFailed.toString()), lines(new PlayerLookupCommand(plugin), "Eve"));
        } finally {
            server.stop(0);
        }
    }

    // The scan runs the lookup command (found by its name, hidden: markers) for each other player online, and lists
    // those with at least alts.scan-threshold (2) other accounts.
    @Test
    void scanListsOnlinePlayersWithAltAccounts() throws Exception {
        try (AutoCloseable lookup = ImportJobsTest.mark(LookupCommand.class, "messages", 0, "lookup");
             AutoCloseable scan = ImportJobsTest.mark(ScanCommand.class, "messages", 1, "lookup")) {
            VelocityPlugin plugin = start();
            ErrorHandler storage = TestStorage.connect(plugin, folder);
            seed(storage);
            try (DatabaseConnection db = storage.open(false)) {
                db.saveHistory("Alt2", "0b5a2e1c-0000-4000-8000-000000000009", "10.0.0.1", true);
            }
            TestSender staff = new TestSender("Staff");
            run(new ScanCommand(withPlayers(plugin, staff, new TestSender("Bob"), new TestSender("Carl"))), staff);
            // Bob's other accounts (Carl is not in storage; the entry's name placeholder is hidden)
            assertEquals(List.of("\u00a76Online players with alt accounts (%count%):", "\u00a77- \u00a7f%player%Alt2, Alt"), staff.messages);
        }
    }

    @Test
    void countTakesAnAmountWithATimeUnit() throws Exception {
        VelocityPlugin plugin = start();
        seed(TestStorage.connect(plugin, folder));
        String usage = Messages.COUNT_USAGE.toString();
        // Bob's three punishments are of the last seconds; the count's placeholder is hidden (a marker).
        try (AutoCloseable marked = ImportJobsTest.mark(PunishmentCountCommand.class, "messages", 4, "%count%")) {
            String three = "\u00a76%player% has \u00a7f3 \u00a76punishments.";
            assertEquals(List.of(three), lines(new PunishmentCountCommand(plugin), "Bob", "7d"));
            assertEquals(List.of(three), lines(new PunishmentCountCommand(plugin), "Bob", "1.5h"));
        }
        assertEquals(List.of(usage), lines(new PunishmentCountCommand(plugin), "Bob", "7x"));
        assertEquals(List.of(usage), lines(new PunishmentCountCommand(plugin), "Bob", "d"));
        assertEquals(List.of(usage), lines(new PunishmentCountCommand(plugin), "Bob", "7d", "lobby"));
    }
}
