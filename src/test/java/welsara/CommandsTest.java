package welsara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
        public boolean hasPermission(String permission) { return true; }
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
    void timeUnitsAndArguments() {
        assertSame(TimeUnitType.DAY, TimeUnitType.Companion.fromString("d"));
        assertSame(TimeUnitType.WEEK, TimeUnitType.Companion.fromString("Weeks"));
        assertNull(TimeUnitType.Companion.fromString("fortnight"));
        assertEquals(7L * 86400000L, TimeUnitType.DAY.toMillis(7.0));
        assertEquals(90000L, TimeUnitType.MINUTE.toMillis(1.5));
        assertEquals("7", Patterns.replace(AbstractCommand.utils.getNonNumericPattern(), "7d", ""));
        assertEquals("d", Patterns.replace(AbstractCommand.utils.getNumericPattern(), "7d", ""));
        assertEquals(5, ArgParser.parseInt(new String[]{"Bob", "5"}, 1, 10));
        assertEquals(10, ArgParser.parseInt(new String[]{"Bob", "lobby"}, 1, 10));
        assertEquals(10, ArgParser.parseInt(new String[]{"Bob"}, 1, 10));
    }

    @Test
    void endingCallsThrowTheirMessage() {
        ArgumentException e = assertThrows(ArgumentException.class, () -> AbstractCommand.utils.abort("no"));
        assertEquals("no", e.getReason());
        assertThrows(ArgumentException.class, () -> AbstractCommand.utils.reply("no"));
        assertThrows(ArgumentException.class, () -> AbstractCommand.utils.exit("no"));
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
    void argumentCountsAndUsage() throws Exception {
        VelocityPlugin plugin = start();
        TestSender staff = new TestSender("Staff");
        HistoryCommand command = new HistoryCommand(plugin);
        assertThrows(ArgumentException.class, () -> CommandUtils.checkArgs$default(command, new String[0], null, 2, null));
        CommandUtils.checkArgs$default(command, new String[]{"Bob"}, null, 2, null);
        // Without arguments a lookup command answers with its usage, through executeSafely.
        run(new LookupCommand(plugin), staff);
        assertEquals(1, staff.messages.size());
    }

    @Test
    void executeSafelyMapsErrorsToMessages() throws Exception {
        VelocityPlugin plugin = start();
        TestSender staff = new TestSender("Staff");
        List<Object> seen = new ArrayList<>();
        NamedCommand failing = new NamedCommand("failing", plugin) {
            public void execute(Sender sender, String[] args) {
                seen.add(getSender());
                if (args.length == 0) {
                    throw new ArgumentException("usage");
                }
                throw new IllegalStateException("boom");
            }
        };
        failing.executeSafely(staff, new String[0], "failing");
        assertSame(staff, seen.get(0));
        assertEquals(1, staff.messages.size());
        assertTrue(staff.messages.get(0).contains("usage"), staff.messages.toString());
        failing.executeSafely(staff, new String[]{"x"}, "failing");
        assertEquals(2, staff.messages.size());
        // the current user is cleared after each run
        assertNull(AbstractCommand.getCurrentUser().get());
    }

    @Test
    void historyListsTheRowsOfAPlayer() throws Exception {
        VelocityPlugin plugin = start();
        ErrorHandler storage = TestStorage.connect(plugin, folder);
        host.line("@join Bob 10.0.0.1");
        TestSender staff = new TestSender("Staff");
        String uuid;
        try (Database2 db = storage.open(false)) {
            DatabaseRecord record = null;
            // The join is recorded by the storage's batch writer, which runs every 64 ticks.
            for (int i = 0; i < 100 && record == null; i++) {
                Thread.sleep(100L);
                record = db.lookupPlayer("Bob");
            }
            uuid = record.getUuid();
            long now = db.currentTime();
            db.insert(new Punishment(PunishmentType.BAN, uuid, "10.0.0.1", "first", null, "Console", "lobby", "*", now - 2000, now - 1000, false, false, false, -1L));
            db.insert(new Punishment(PunishmentType.MUTE, uuid, "10.0.0.1", "second", null, "Console", "lobby", "*", now - 500, 0L, false, false, true, -1L));
        }
        // Mend: the row limit came from tabComplete() (0 rows); now header + one line per punishment.
        run(new HistoryCommand(plugin), staff, "Bob");
        assertEquals(3, staff.messages.size(), staff.messages.toString());
        staff.messages.clear();
        run(new HistoryCommand(plugin), staff, "Bob", "1");
        assertEquals(3, staff.messages.size(), staff.messages.toString());
        staff.messages.clear();
        run(new PunishmentCountCommand(plugin), staff, "Bob");
        assertEquals(1, staff.messages.size(), staff.messages.toString());
        staff.messages.clear();
        run(new HistoryCommand(plugin), staff, "Nobody");
        assertEquals(1, staff.messages.size(), staff.messages.toString());
    }

    @Test
    void repeatPunishmentRuleSortsByLimit() {
        PunishmentRule shortRule = new PunishmentRule("a", Map.of("ban", 10));
        PunishmentRule longRule = new PunishmentRule("b", Map.of("ban", 60));
        Punishment ban = new Punishment(PunishmentType.BAN, "u", null, "r", null, "Console", "lobby", "*", 0L, 0L, false, false, true, -1L);
        assertEquals(10000L, shortRule.getDuration(ban));
        assertTrue(new KeyComparator(ban).compare(shortRule, longRule) < 0);
        Punishment mute = new Punishment(PunishmentType.MUTE, "u", null, "r", null, "Console", "lobby", "*", 0L, 0L, false, false, true, -1L);
        assertEquals(0L, longRule.getDuration(mute));
    }
}
