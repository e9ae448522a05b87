package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

// The checks on players (login, mute, chat lock, join notices) on the stand-in Velocity host, and the rules of the
// punishment record that they rest on.
class PunishRulesTest {
    private static final String UUID_TEXT = "0f4e3b1c-5a2d-4c6e-9b7a-1d2e3f405162";
    @TempDir
    Path folder;
    private VelocityHost host;
    private ByteArrayOutputStream console;
    private VelocityPlugin plugin;
    private ErrorHandler storage;
    private AutoCloseable marker;

    private void start(boolean withStorage) throws Exception {
        // Notices go through ChatMessageParser, whose JSON marker word is hidden: "" is in every text, and the hidden
        // JSON keys then collide. A marker lets a notice without a JSON part through as it is.
        marker = ImportJobsTest.mark(ChatMessageParser.class, "strings", 4, "<json>");
        console = new ByteArrayOutputStream();
        host = new VelocityHost(new PrintStream(console, true, StandardCharsets.UTF_8));
        plugin = (VelocityPlugin) host.load(folder);
        if (withStorage) {
            storage = TestStorage.connect(plugin, folder);
        }
    }

    @AfterEach
    void stop() throws Exception {
        if (marker != null) {
            marker.close();
        }
        if (host != null) {
            host.shutdown();
        }
    }

    // The uuid that the host gives a player.
    private static String uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private void insert(PunishmentType type, String name, String scope) {
        try (DatabaseConnection db = storage.open(false)) {
            long now = db.currentTime();
            db.insert(new Punishment(type, uuidOf(name), "10.0.0.1", "spam", null, "Console", "lobby", scope, now - 500, 0L, false, false, true, -1L));
        }
    }

    private boolean printed(String line) {
        return console.toString(StandardCharsets.UTF_8).lines().anyMatch(line::equals);
    }

    private static String plain(Messages message) {
        return message.toString().replaceAll("\u00a7.", "");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100L);
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean recorded(String name) {
        try (DatabaseConnection db = storage.open(false)) {
            return db.lookupPlayer(name) != null;
        }
    }

    @Test
    void loginCheckRefusesBannedPlayersTellsStaffAndRecordsJoins() throws Exception {
        start(true);
        insert(PunishmentType.BAN, "Bob", null);
        host.line("@join Staff 10.0.0.2 *");
        host.line("@join Carl 10.0.0.3");
        host.line("@join Bob 10.0.0.1");
        // Mend: the login data's name and uuid were read the wrong way round, so the ban (kept by uuid) was not found.
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("[disconnect Bob] "), console.toString());
        await(() -> printed("[to Staff] " + plain(Messages.JOIN_ALERT)));
        assertFalse(console.toString(StandardCharsets.UTF_8).contains("[to Carl]"), console.toString());
        // a name longer than the limit (16 characters) is refused too
        host.line("@join AVeryLongPlayerName 10.0.0.4");
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("[disconnect AVeryLongPlayerName] "));
        // The join is recorded by the storage's batch writer, which runs every 64 ticks.
        await(() -> recorded("Carl"));
    }

    @Test
    void muteCheckBlocksChatAndListedCommands() throws Exception {
        start(true);
        insert(PunishmentType.MUTE, "Bob", null);
        host.line("@join Bob 10.0.0.1");
        host.line("@join Alice 10.0.0.5");
        // Mend: the join looked the player's bans up for the mute cache.
        ToggleState state = (ToggleState) plugin.getComponent(ToggleState.class);
        await(() -> state.getSessions().containsKey(UUID.fromString(uuidOf("Bob"))));
        host.line("@chat Bob hello");
        host.line("@chat Alice hello");
        assertFalse(printed("<Bob> hello"), console.toString());
        assertTrue(printed("<Alice> hello"));
        // A listed command is blocked with its arguments (mend: the list was compared with the whole line); another
        // command passes to the host, which does not know it.
        host.line("@chat Bob /msg Alice hi");
        assertFalse(printed("[to Bob] Unknown command."), console.toString());
        host.line("@chat Bob /list");
        assertTrue(printed("[to Bob] Unknown command."));
    }

    @Test
    void pendingWarningsReachThePlayerWhoJoins() throws Exception {
        start(true);
        insert(PunishmentType.WARN, "Bob", null);
        host.line("@join Bob 10.0.0.1 *");
        // Mend: the player was looked up by comparing a UUID with a String, so the join notices found nobody.
        await(() -> printed("[to Bob] " + plain(Messages.pendingHeader)));
        assertNotNull(((PunishmentNotifier) plugin.getComponent(PunishmentNotifier.class)).findPlayer(uuidOf("Bob")));
    }

    @Test
    void muteCacheKeepsMutesOfThisServerUntilLifted() throws Exception {
        start(false);
        ToggleState state = (ToggleState) plugin.getComponent(ToggleState.class);
        UUID uuid = UUID.fromString(UUID_TEXT);
        long now = System.currentTimeMillis();
        Punishment mute = new Punishment(PunishmentType.MUTE, UUID_TEXT, "10.0.0.1", "r", null, "Op", "lobby", null, now, 0L, false, false, true, 1L);
        state.putSession(UUID_TEXT, mute);
        // Mend: the scope was read from the field that holds the target's uuid, so no mute ever applied.
        assertSame(mute, state.getSession(uuid, "10.0.0.1", "server"));
        // Mend: only a lifted ban cleared the cache of mutes.
        state.removeSession(new Punishment(PunishmentType.BAN, UUID_TEXT, null, "r", null, "Op", "lobby", null, now, 0L, false, false, true, 2L));
        assertSame(mute, state.getSession(uuid, "10.0.0.1", "server"));
        state.removeSession(mute);
        assertNull(state.getSession(uuid, "10.0.0.1", "server"));
        // a mute for another server, or an expired one, leaves the cache when asked for
        state.putSession(UUID_TEXT, new Punishment(PunishmentType.MUTE, UUID_TEXT, null, "r", null, "Op", "lobby", "survival", now, 0L, false, false, true, 3L));
        assertNull(state.getSession(uuid, "10.0.0.1", "server"));
        state.putSession(UUID_TEXT, new Punishment(PunishmentType.MUTE, UUID_TEXT, null, "r", null, "Op", "lobby", null, now - 2000, now - 1000, false, false, true, 4L));
        assertNull(state.getSession(uuid, "10.0.0.1", "server"));
        assertTrue(state.getSessions().isEmpty());
    }

    @Test
    void remainingTimeText() throws Exception {
        start(false);
        PunishmentNotifier notifier = (PunishmentNotifier) plugin.getComponent(PunishmentNotifier.class);
        try (AutoCloseable marked = ImportJobsTest.mark(PunishmentNotifier.class, "strings", 96, "<remaining>")) {
            long now = 10_000_000L;
            // a fresh punishment shows its whole duration, not a second less
            assertEquals("1 hour", notifier.formatTemplate(punishment(now - 100, now + 3_599_900), "<remaining>", now, null));
            assertEquals("1 minute, 30 seconds", notifier.formatTemplate(punishment(now - 60_000, now + 90_000), "<remaining>", now, null));
            // less than a second left counts as one second
            assertEquals("1 second", notifier.formatTemplate(punishment(now - 60_000, now + 500), "<remaining>", now, null));
            assertEquals(plain(Messages.expired), notifier.formatTemplate(punishment(now - 60_000, now), "<remaining>", now, null));
        }
    }

    private static Punishment punishment(long start, long end) {
        return new Punishment(PunishmentType.MUTE, UUID_TEXT, null, "r", null, "Op", "lobby", null, start, end, false, false, true, 1L);
    }

    private static Punishment punishment(String target, String ip, boolean ipBan, long start, long end, boolean active) {
        return new Punishment(PunishmentType.BAN, target, ip, "reason", "op-uuid", "Op", "origin", null, start, end, false, ipBan, active, 0L, 0x2000, null);
    }

    @Test
    void matchesItsTargetWhileActiveAndUnexpired() {
        Punishment temporary = punishment(UUID_TEXT, "10.0.0.1", false, 1000L, 5000L, true);
        assertTrue(temporary.matches(UUID_TEXT, "10.9.9.9", 2000L));
        assertFalse(temporary.matches(UUID_TEXT, "10.9.9.9", 6000L));
        assertFalse(punishment(UUID_TEXT, null, false, 1000L, 0L, false).matches(UUID_TEXT, null, 2000L));
        // the address of a punishment that is not an IP punishment does not match other accounts
        assertFalse(temporary.matches("someone-else", "10.0.0.1", 2000L));
    }

    @Test
    void anIpPunishmentMatchesItsAddressAndWildcards() {
        assertTrue(punishment(null, "10.0.0.1", true, 1000L, 0L, true).matches("other", "10.0.0.1", 2000L));
        Punishment range = punishment(null, "10.0.%", true, 1000L, 0L, true);
        assertTrue(range.containsWildcard());
        assertTrue(range.matches("other", "10.0.3.4", 2000L));
        assertFalse(range.matches("other", "10.1.3.4", 2000L));
        // '.' is literal, '?' one character
        assertFalse(punishment(null, "10.0.0.%", true, 1000L, 0L, true).matches("other", "10x0x0x7", 2000L));
        Punishment single = punishment(null, "10.0.0.?", true, 1000L, 0L, true);
        assertTrue(single.matches("other", "10.0.0.7", 2000L));
        assertFalse(single.matches("other", "10.0.0.17", 2000L));
    }
}
