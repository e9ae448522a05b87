package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.md_5.bungee.api.plugin.Command;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BungeeHost;

class BungeeStartTest {
    @TempDir
    Path folder;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final BungeeHost host = new BungeeHost(new PrintStream(console, true));
    private BungeePlugin plugin;

    @AfterEach
    void stop() {
        if (plugin != null && plugin.isEnabled()) {
            host.shutdown();
        }
    }

    @Test
    void hostStartsAndStopsThePlugin() throws Exception {
        File data = folder.resolve("WelsaRa").toFile();
        plugin = (BungeePlugin) host.load(data);

        assertTrue(plugin.isEnabled());
        assertTrue(new File(data, "config.yml").length() > 0);
        assertTrue(Arrays.stream(plugin.getComponents()).anyMatch(DisconnectHandler.class::isInstance));

        // The lock that PunishmentNotifier sets up at start has no message: it refuses nobody
        host.line("@join Bob 10.0.0.1");
        host.line("@join Ann 10.0.0.2");
        assertTrue(console.toString().contains("[server Bob] lobby"));
        assertEquals(2, plugin.getOnlineSenders().length);
        assertEquals("10.0.0.1", plugin.getSender(host.getPlayer("Bob")).getIp());

        // Every command is named by a hidden string: BungeeCord's dispatch takes no empty name, so the one registered
        // command (AdminCommand) is run as the dispatch would run it
        Map.Entry<String, Command> command = host.getPluginManager().getCommands().iterator().next();
        assertEquals("", command.getKey());
        long blank = console.toString().lines().filter(String::isEmpty).count();
        command.getValue().execute(host.getConsole(), new String[0]);
        // its status: two lines, whose words are hidden strings
        await(() -> console.toString().lines().filter(String::isEmpty).count() == blank + 2);

        // DisconnectHandler keeps the peak of players online
        host.run(new ByteArrayInputStream("@quit Ann\n".getBytes()));
        assertEquals(2, ((BansPlugin) plugin.getComponent(BansPlugin.class)).getPeakPlayers());
        assertFalse(plugin.isEnabled());
        assertEquals(0, plugin.getSenderMap().size());
    }

    @Test
    void serverLockRedirectsNewPlayersAndKeepsOthersWhereTheyAre() throws Exception {
        plugin = (BungeePlugin) host.load(folder.resolve("WelsaRa").toFile());
        CommandsTest.TestSender admin = new CommandsTest.TestSender("Admin");

        // The lock command (its name is hidden): a server, then the message that players without the bypass are shown
        new ArgListCommand(plugin).executeSafely(admin, new String[]{"server:lobby", "maintenance"}, "");
        host.line("@join Alice 10.0.0.2");
        host.line("@join Admin 10.0.0.3 *");
        host.line("@connect Alice lobby");
        String out = console.toString();
        // Alice has no bypass permission: sent on to the next server of the listener's priority list, then refused
        assertTrue(out.contains("[server Alice] fallback"));
        assertFalse(out.contains("[server Alice] lobby"));
        assertTrue(out.contains("[to Alice]"));
        assertTrue(out.contains("[server Admin] lobby"));

        // A keyword (hidden: a marker) lifts the lock
        try (AutoCloseable off = ImportJobsTest.mark(ArgListCommand.class, "strings13", 3, "off")) {
            new ArgListCommand(plugin).executeSafely(admin, new String[]{"server:lobby", "off"}, "");
        }
        host.line("@connect Alice lobby");
        assertTrue(console.toString().contains("[server Alice] lobby"));

        // A lock on this server's own scope closes every server: a joining player is disconnected
        new ArgListCommand(plugin).executeSafely(admin, new String[]{"closed"}, "");
        host.line("@join Carol 10.0.0.4");
        assertTrue(console.toString().contains("[disconnect Carol]"));

        // Stopped and started again, the notifier starts its lock anew, with no message
        PunishmentNotifier notifier = (PunishmentNotifier) plugin.getComponent(PunishmentNotifier.class);
        notifier.disable();
        notifier.enable();
        assertNull(notifier.lock.getMessage());
    }

    @Test
    void loginCheckRefusesABannedPlayer() throws Exception {
        startWith(PunishmentType.BAN, "Bob");

        host.line("@join Bob 10.0.0.1");
        host.line("@join Ann 10.0.0.2");
        String out = console.toString();
        assertTrue(out.contains("[disconnect Bob]"));
        assertFalse(out.contains("[server Bob]"));
        assertTrue(out.contains("[server Ann] lobby"));
    }

    @Test
    void chatCheckCancelsTheChatOfAMutedPlayer() throws Exception {
        BungeePlugin plugin = startWith(PunishmentType.MUTE, "Mia");
        ToggleState state = (ToggleState) plugin.getComponent(ToggleState.class);

        host.line("@join Mia 10.0.0.2");
        host.line("@join Ann 10.0.0.3");
        // The join loads the mute into the cache that the chat check reads
        await(() -> state.getSessions().containsKey(uuid("Mia")));
        host.line("@chat Mia hello");
        host.line("@chat Ann hi");
        // The muted player is told why (once the notice is formatted, off the event's thread)
        await(() -> console.toString().contains("[to Mia] "));
        assertFalse(console.toString().contains("<Mia> hello"));
        assertTrue(console.toString().contains("<Ann> hi"));
    }

    // Starts the plugin with a database that holds an active punishment (on every server) of the player.
    private BungeePlugin startWith(PunishmentType type, String name) throws Exception {
        plugin = (BungeePlugin) host.load(folder.resolve("WelsaRa").toFile());
        long now = System.currentTimeMillis();
        try (DatabaseConnection db = TestStorage.connect(plugin, folder).open(false)) {
            db.insert(new Punishment(type, uuid(name).toString(), null, "reason", null, "Console", "lobby", null, now - 1000L, 0L, false, false, true, -1L));
        }
        return plugin;
    }

    // The uuid that the stand-in host gives a player (an offline-mode one).
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // Asserts on the answer the wait ended on: asking again could meet a task that started meanwhile.
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50L);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
