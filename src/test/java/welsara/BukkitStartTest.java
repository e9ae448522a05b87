package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welsara.BungeeStartTest.await;
import static welsara.BungeeStartTest.uuid;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BukkitHost;

class BukkitStartTest {
    @TempDir
    Path folder;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final BukkitHost host = new BukkitHost(new PrintStream(console, true));
    private BukkitPlugin plugin;

    // A plugin left enabled would keep its listeners on Bukkit's (static) handler lists for the next test.
    @AfterEach
    void stop() {
        if (plugin != null && plugin.isEnabled()) {
            host.shutdown();
        }
    }

    @Test
    void hostStartsAndStopsThePlugin() throws Exception {
        plugin = (BukkitPlugin) host.load(folder);

        assertTrue(plugin.isEnabled());
        // The settings file holds the defaults (BukkitPlugin created it empty before BansPlugin could copy them)
        assertTrue(folder.resolve("config.yml").toFile().length() > 0);

        host.line("@join Bob 10.0.0.1");
        assertEquals(1, plugin.getOnlineSenders().length);
        // A player's command runs through HelpCommand: the one command (AdminCommand) answers him with its status, two
        // lines whose words are hidden strings
        host.line("@chat Bob /welsara");
        List<String> status = List.of("[to Bob] \u00a77\u00a7f\u00a77\u00a7f", "[to Bob] \u00a7f\u00a78");
        await(() -> console.toString().lines().filter(line -> line.startsWith("[to Bob]")).toList().equals(status));

        host.run(new ByteArrayInputStream("@quit Bob\n".getBytes()));
        assertFalse(plugin.isEnabled());
    }

    // The login check (LoginListener to PunishExecutor.handleEntry, as on the proxies) refuses a banned player and a
    // name longer than the limit (16) with the message that the code builds; the banned player's mute is not loaded.
    @Test
    void bannedPlayerAndTooLongNameAreRefusedAtLogin() throws Exception {
        startWith("Bob", PunishmentType.BAN, PunishmentType.MUTE);
        insert(plugin, "Mia", PunishmentType.MUTE);
        ToggleState state = (ToggleState) plugin.getComponent(ToggleState.class);

        host.line("@join Bob 10.0.0.1");
        host.line("@join ThisNameIsWayTooLongForMinecraft 10.0.0.3");
        host.line("@join Mia 10.0.0.2");
        await(() -> state.getSessions().containsKey(uuid("Mia")));
        assertTrue(console.toString().contains("[disconnect Bob] "), console::toString);
        assertTrue(console.toString().contains("[disconnect ThisNameIsWayTooLongForMinecraft] \u00a76\u00a7e16 \u00a76\u00a7f\u00a7l32"));
        assertEquals(1, plugin.getOnlineSenders().length);
        assertFalse(state.getSessions().containsKey(uuid("Bob")));
    }

    // The login check records the join (PunishmentNotifier's SyncTask, queued for the batch writer), once; the stop
    // writes what is still queued, on the server's main thread (mend: that open was refused there).
    @Test
    void joinIsRecordedOnce() throws Exception {
        startWith("Bob");
        host.line("@join Alice 10.0.0.5");
        host.shutdown();
        try (DatabaseConnection db = new DatabaseConnection(null, java.sql.DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("test.db")));
             java.sql.ResultSet rows = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + DataType.HISTORY + " WHERE name = 'Alice'")) {
            assertTrue(rows.next());
            assertEquals(1, rows.getInt(1));
        }
        assertFalse(console.toString().contains("Error occurred while disabling"), console::toString);
    }

    @Test
    void chatOfAMutedPlayerAndChatDuringTheLockAreBlocked() throws Exception {
        startWith("Mia", PunishmentType.MUTE);
        ToggleState state = (ToggleState) plugin.getComponent(ToggleState.class);

        host.line("@join Mia 10.0.0.2");
        host.line("@join Al 10.0.0.3");
        host.line("@join Op 10.0.0.4 *");
        await(() -> state.getSessions().containsKey(uuid("Mia")));
        host.line("@chat Mia hello");
        host.line("@chat Al hi");
        assertFalse(console.toString().contains("<Mia> hello"));
        assertTrue(console.toString().contains("<Al> hi"));

        // The chat lock, switched by its command: only players with the bypass permission chat
        new ToggleCommand(plugin).executeSafely(new CommandsTest.TestSender("Mod"), new String[0], "");
        host.line("@chat Al locked");
        host.line("@chat Op staff");
        assertFalse(console.toString().contains("<Al> locked"));
        assertTrue(console.toString().contains("<Op> staff"));
    }

    @Test
    void chatLockBlocksListedCommandsExceptForPlayersWithTheBypass() throws Exception {
        plugin = (BukkitPlugin) host.load(folder);
        new ToggleCommand(plugin).executeSafely(new CommandsTest.TestSender("Mod"), new String[0], "");

        host.line("@join Al 10.0.0.3");
        host.line("@join Op 10.0.0.4 *");
        host.line("@chat Al /say");
        host.line("@chat Op /say");
        // A blocked command never reaches the server's dispatch; the bypass lets it through, as it does for chat
        assertFalse(console.toString().contains("[to Al] Unknown command"));
        assertTrue(console.toString().contains("[to Op] Unknown command"));
    }

    // Starts the plugin with a database in which the player has the given active punishments (on every server).
    private void startWith(String name, PunishmentType... types) throws Exception {
        plugin = (BukkitPlugin) host.load(folder);
        TestStorage.connect(plugin, folder);
        insert(plugin, name, types);
    }

    private static void insert(LitePlugin plugin, String name, PunishmentType... types) throws Exception {
        long now = System.currentTimeMillis();
        try (DatabaseConnection db = ((ErrorHandler) plugin.getComponent(ErrorHandler.class)).open(false)) {
            for (PunishmentType type : types) {
                db.insert(new Punishment(type, uuid(name).toString(), null, "reason", null, "Console", "lobby", null, now - 1000L, 0L, false, false, true, -1L));
            }
        }
    }
}
