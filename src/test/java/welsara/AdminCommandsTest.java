package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

// The admin command through the host's console line (the one command that the dispatch reaches: all names are
// hidden strings), and the chat commands, on a plugin started by the stand-in Velocity host.
class AdminCommandsTest {
    // The entries of AdminCommand.strings that name its subcommands; hidden (""), so a test gives each a marker.
    private static final int[] SUBCOMMANDS = {1, 2, 3, 16, 17, 20, 24, 27, 28, 29, 35, 41, 42, 43, 48, 49, 50, 51, 52, 60, 61, 62, 64, 68, 70, 73, 75, 76, 77};

    @TempDir
    Path folder;
    private VelocityHost host;
    private VelocityPlugin plugin;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final List<AutoCloseable> marked = new java.util.ArrayList<>();

    private VelocityPlugin start() throws Exception {
        host = new VelocityHost(new PrintStream(console, true, StandardCharsets.UTF_8));
        plugin = (VelocityPlugin) host.load(folder);
        Object[] markers = new Object[SUBCOMMANDS.length * 2];
        for (int i = 0; i < SUBCOMMANDS.length; i++) {
            markers[2 * i] = SUBCOMMANDS[i];
            markers[2 * i + 1] = "sub" + SUBCOMMANDS[i];
        }
        marked.add(ImportJobsTest.mark(AdminCommand.class, "strings", markers));
        // AdminCommand.connection, which nothing in the plugin sets, guards every subcommand past the permission
        // check (it stays in force): the tests begin behind it by setting it themselves, as they set the markers.
        AdminCommand.connection = "test";
        return plugin;
    }

    @AfterEach
    void stop() throws Exception {
        AdminCommand.connection = null;
        for (AutoCloseable marker : marked) {
            marker.close();
        }
        if (host != null) {
            host.shutdown();
        }
    }

    private String output() {
        return console.toString(StandardCharsets.UTF_8);
    }

    // A message as the host prints it: without its colour codes.
    private static String plain(Messages message) {
        return message.toString().replaceAll("\u00a7.", "");
    }

    private long count(String line) {
        return output().lines().filter(line::equals).count();
    }

    // Waits until the plugin's executor, where the commands run, has done what it was given.
    private void settle() throws InterruptedException {
        BungeeStartTest.await(() -> plugin.getExecutor().getActiveCount() == 0);
    }

    @Test
    void withoutArgumentTheAdminCommandShowsItsStatus() throws Exception {
        start();
        host.line("@join Staff 10.0.0.2 *");
        // a player types the bare command: its status lines, whose words are all hidden strings
        host.line("@chat Staff /");
        BungeeStartTest.await(() -> count("[to Staff] ") == 2);
        settle();
        assertEquals(2, count("[to Staff] "));
    }

    @Test
    void reloadReadsTheSettingsAgain() throws Exception {
        VelocityPlugin plugin = start();
        BansPlugin settings = (BansPlugin) plugin.getComponent(BansPlugin.class);
        assertEquals("server", settings.getSession().getServerName());
        Path config = folder.resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace("server-name: server", "server-name: hub"));
        host.line(" sub24");
        // The plugin's own configuration file is named by a hidden string (the data folder itself), so the reload
        // ends with its load error, after config.yml and the modules were read again.
        BungeeStartTest.await(() -> output().contains(plain(Messages.RELOAD_FAILED)));
        assertEquals("hub", settings.getSession().getServerName());
    }

    @Test
    void timezoneIsSetThenShown() throws Exception {
        VelocityPlugin plugin = start();
        ErrorHandler storage = TestStorage.connect(plugin, folder);
        host.line(" sub35 Europe/Berlin");
        BungeeStartTest.await(() -> "Europe/Berlin".equals(storage.getTimezone()));
        // Mend: with one argument the timezone was shown and then args[1] was read (an error message).
        console.reset();
        host.line(" sub35");
        BungeeStartTest.await(() -> output().contains("Europe/Berlin"));
        settle();
        assertFalse(output().contains(plain(Messages.commandError)), output());
    }

    // Without AdminCommand.connection, a subcommand past the guard shows the status (two lines) and does nothing.
    @Test
    void subcommandsPastTheGuardEndAtTheStatusWhileItIsUnset() throws Exception {
        VelocityPlugin plugin = start();
        ErrorHandler storage = TestStorage.connect(plugin, folder);
        AdminCommand.connection = null;
        CommandsTest.TestSender staff = new CommandsTest.TestSender("Staff");
        new AdminCommand(plugin).executeSafely(staff, new String[0], "");
        List<String> status = new java.util.ArrayList<>(staff.messages);
        staff.messages.clear();
        new AdminCommand(plugin).executeSafely(staff, new String[]{"sub35", "Europe/Berlin"}, "");
        assertEquals(2, status.size());
        assertEquals(status, staff.messages);
        assertFalse("Europe/Berlin".equals(storage.getTimezone()));
    }

    // Mend: [43] without argument, [70] and [73] reported and then fell through to the status (two more lines).
    @Test
    void subcommandsEndAfterTheirReport() throws Exception {
        VelocityPlugin plugin = start();
        TestStorage.connect(plugin, folder);
        host.line("@join Bob 10.0.0.1");
        CommandsTest.TestSender staff = new CommandsTest.TestSender("Staff");
        String bob = java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8)).toString();
        // [70] names an online player by uuid
        for (String[] args : new String[][]{{"sub43"}, {"sub70", bob, "1d"}, {"sub73"}}) {
            staff.messages.clear();
            new AdminCommand(plugin).executeSafely(staff, args, "");
            assertEquals(1, staff.messages.size(), Arrays.toString(args) + " " + staff.messages);
            assertFalse(staff.messages.contains(Messages.commandError.toString()), Arrays.toString(args));
        }
    }

    @Test
    void batchRunsFromTheConsoleInDebugModeOnly() throws Exception {
        VelocityPlugin plugin = start();
        TestStorage.connect(plugin, folder);
        BansPlugin settings = (BansPlugin) plugin.getComponent(BansPlugin.class);
        host.line(" sub76 5 2 0");
        settle();
        assertFalse(output().contains(" lookups in "));
        host.line(" sub29 1");
        BungeeStartTest.await(settings::isDebug);
        // total, then how many at a time, then the pause between the rounds (ms)
        host.line(" sub76 5 2 0");
        BungeeStartTest.await(() -> output().contains("5 lookups in "));
        host.line(" sub76 5");
        BungeeStartTest.await(() -> output().contains(plain(Messages.commandError)));
    }

    @Test
    void chatLockIsToggledAndAnnouncedToStaff() throws Exception {
        VelocityPlugin plugin = start();
        host.line("@join Staff 10.0.0.2 *");
        host.line("@join Bob 10.0.0.1");
        // The notice's permission is a hidden string, and "" is the one that sends to the console only. The notice goes
        // through ChatMessageParser, whose hidden JSON marker word ("") is in every text: a marker lets it through.
        marked.add(ImportJobsTest.mark(ToggleCommand.class, "strings15", 3, "perm3"));
        marked.add(ImportJobsTest.mark(ChatMessageParser.class, "strings", 4, "<json>"));
        CommandsTest.TestSender mod = new CommandsTest.TestSender("Mod");
        new ToggleCommand(plugin).executeSafely(mod, new String[0], "");
        String locked = "The chat was locked by";
        assertTrue(output().lines().anyMatch(line -> line.startsWith("[to Staff] " + locked)), output());
        assertFalse(output().lines().anyMatch(line -> line.startsWith("[to Bob] " + locked)), output());
        assertTrue(output().lines().anyMatch(line -> line.startsWith(locked)), output());
        host.line("@chat Bob locked out");
        host.line("@chat Staff still here");
        assertFalse(output().contains("<Bob> locked out"));
        assertTrue(output().contains("<Staff> still here"));
        // A listed command is blocked with its arguments (mend: the list was compared with the whole line); another
        // command passes to the host, which does not know it.
        host.line("@chat Bob /me waves");
        assertFalse(output().contains("[to Bob] Unknown command."));
        host.line("@chat Bob /list");
        assertTrue(output().contains("[to Bob] Unknown command."));

        new ToggleCommand(plugin).executeSafely(mod, new String[0], "");
        assertTrue(output().contains("[to Staff] The chat was unlocked by"), output());
        host.line("@chat Bob free again");
        assertTrue(output().contains("<Bob> free again"));
    }

    @Test
    void clearChatSkipsExemptStaffAndTellsThem() throws Exception {
        VelocityPlugin plugin = start();
        host.line("@join Staff 10.0.0.2 *");
        host.line("@join Bob 10.0.0.1");
        // Players' servers are the proxy's backends; the default scope is this instance's own name: name one.
        new ClearChatCommand(plugin).executeSafely(new CommandsTest.TestSender("Mod"), new String[]{"server:lobby"}, "");
        assertEquals(102, count("[to Bob] "));
        assertEquals(0, count("[to Staff] "));
        assertTrue(output().contains("[to Staff] The chat was cleared by"), output());
        assertFalse(output().contains("[to Bob] The chat was cleared by"), output());
    }

    @Test
    void noticeOptOutIsToggled() throws Exception {
        VelocityPlugin plugin = start();
        PunishmentNotifier notifier = (PunishmentNotifier) plugin.getComponent(PunishmentNotifier.class);
        CommandsTest.TestSender mod = new CommandsTest.TestSender("Mod");
        new ToggleSetCommand(plugin).executeSafely(mod, new String[0], "");
        assertTrue(notifier.emptyNameSet.contains(mod.getId()));
        new ToggleSetCommand(plugin).executeSafely(mod, new String[0], "");
        assertFalse(notifier.emptyNameSet.contains(mod.getId()));
        assertEquals(List.of(Messages.toggleAdded.toString(), Messages.toggleRemoved.toString()), mod.messages);
    }
}
