package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

// Settings, messages and text: loaded through the plugin on the stand-in Velocity host.
class ConfigTest {
    @TempDir
    Path folder;
    private VelocityHost host;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private VelocityPlugin start() throws Exception {
        host = new VelocityHost(new PrintStream(console, true, StandardCharsets.UTF_8));
        return (VelocityPlugin) host.load(folder);
    }

    @AfterEach
    void stop() {
        if (host != null) {
            host.shutdown();
        }
    }

    private File file(String name) {
        return folder.resolve(name).toFile();
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    private static void write(File file, String text) throws Exception {
        Files.writeString(file.toPath(), text);
    }

    // The default config.yml with one setting changed, written before the plugin starts.
    private void configure(String from, String to) throws Exception {
        String defaults = new String(ResourceWriter.openResource("config.yml").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(defaults.contains(from));
        write(file("config.yml"), defaults.replace(from, to));
    }

    @Test
    void pluginWritesItsDefaultFilesAndReadsAnEditedOneOnReload() throws Exception {
        VelocityPlugin plugin = start();
        assertTrue(file("config.yml").isFile());
        assertTrue(file("messages.yml").isFile());
        BansPlugin core = (BansPlugin) plugin.getComponent(BansPlugin.class);
        assertEquals("\u00a7aReloaded.", Messages.RELOAD_SUCCESS.toString());

        write(file("messages.yml"), read(file("messages.yml")).replace("RELOAD_SUCCESS: \"&aReloaded.\"", "RELOAD_SUCCESS: \"&bDone\""));
        core.loadConfig();

        assertEquals("\u00a7bDone", Messages.RELOAD_SUCCESS.toString());
        // A key that the edited file lacks keeps its default.
        assertEquals("never", Messages.noExpiry.toString());
        assertNull(core.getWarning());
    }

    // Mends: ConfigFile.save() reset the values to nothing and wrote no file; reload() wrote the file over instead
    // of reading it.
    @Test
    void configFileSaveWritesAndReloadReadsTheEditedFile() throws Exception {
        VelocityPlugin plugin = start();
        ResourceWriter saved = plugin.loadConfig(file("saved.yml")).set("alpha", 5).save();
        assertNull(saved.getError());
        assertEquals(5, saved.get("alpha"));
        // The writer's line separator is a hidden string (""), which puts every character on a line of its own.
        assertEquals("alpha: 5", read(file("saved.yml")).replaceAll("\\R", ""));

        write(file("saved.yml"), "alpha: 6\n");
        assertEquals(6, saved.reload().get("alpha"));
        assertEquals("alpha: 6\n", read(file("saved.yml")));
    }

    // The Velocity logger adapter throws when it is given a Throwable: an error is logged as text with its trace.
    @Test
    void reportedErrorIsLoggedWithItsTrace() throws Exception {
        BansPlugin core = (BansPlugin) start().getComponent(BansPlugin.class);
        core.report(new IllegalStateException("boom"), 0);
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("IllegalStateException: boom"));
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("at welsara.ConfigTest"));
    }

    @Test
    void messageFormatterFillsASendersPlaceholders() throws Exception {
        configure("server-names: {}", "server-names: {lobby: Lobby}");
        start();
        CommandsTest.TestSender bob = new CommandsTest.TestSender("Bob");
        // The placeholders are hidden: markers stand in for the name (6), uuid (8) and renamed server (5).
        try (AutoCloseable marked = ImportJobsTest.mark(MessageFormatter.class, "strings", 0, "", 48, "", 5, "<server>", 6, "<name>", 8, "<uuid>")) {
            // Mend: the uuid and server values had changed places.
            assertEquals("\u00a7aBob " + bob.uuid + " on Lobby", MessageFormatter.formatFor(bob, "&a<name> <uuid> on <server>", null));
        }

        assertEquals("3 bans, 3", MessageFormatter.replace("%n% bans, %n%", "%n%", 3));
        assertEquals("cost $5\\", MessageFormatter.replace("cost %price%", "%price%", "$5\\"));
    }

    @Test
    void chatMessageParserTurnsColourCodesAndTheJsonPartIntoChatOutput() throws Exception {
        VelocityPlugin plugin = start();
        ChatMessageParser parser = ConstantHolder.instance;
        assertEquals("\u00a7x\u00a7f\u00a7f\u00a70\u00a70\u00a70\u00a70red", parser.translateHexColors("#ff0000red"));
        assertEquals("#ff00 stays", parser.translateHexColors("#ff00 stays"));

        // The marker word (hidden, so any first word) starts the part in braces, the hover text of the rest; it is put
        // on the components listed under a hidden key, so the chat output is the coloured rest alone. A text without
        // the word that processMessage looks for (hidden: a marker) is sent as it is.
        // The text key and the components' key are hidden too (markers), else they collide.
        try (AutoCloseable marked = ImportJobsTest.mark(ChatMessageParser.class, "strings", 4, "marker", 14, "extra", 19, "text")) {
            assertEquals("{\"color\":\"red\",\"text\":\"red\"}", parser.processMessage(plugin.getConsoleSender(), "marker {hover text} \u00a7cred"));
            assertEquals("hello world", parser.processMessage(plugin.getConsoleSender(), "hello world"));
            // Mend: a text without style is serialized as a bare JSON string, which was cast to an object.
            ResultEntry plain = parser.parseMessage("marker {hover text} plain");
            assertTrue(plain.hasJson());
            assertEquals("{\"text\":\"plain\"}", plain.getJson());
            // Mend: without the marker word the first word was dropped.
            try (AutoCloseable unmarked = ImportJobsTest.mark(ChatMessageParser.class, "strings", 6, "<marker>", 7, "<space>")) {
                ResultEntry text = parser.parseMessage("hello world");
                assertFalse(text.hasJson());
                assertEquals("hello<space>world", text.getText());
            }
        }
    }

    // The files that config.yml lists are installed into the lookup folder when the plugin starts; an address is
    // not fetched.
    @Test
    void folderUpdaterInstallsTheListedFilesIntoAnEmptyFolder() throws Exception {
        write(file("source.dat"), "data");
        configure("lookup:\n  enabled: false\n  files: []", "lookup:\n  enabled: true\n  files: [config.yml, "
                + file("source.dat").getAbsolutePath() + ", http://127.0.0.1:1/web.dat]");
        start();
        File target = file("lookup");
        for (int i = 0; i < 100 && !new File(target, "source.dat").isFile(); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(new File(target, "config.yml")).contains("storage-type: sqlite"));
        assertEquals("data", read(new File(target, "source.dat")));
        assertFalse(new File(target, "web.dat").exists());
    }
}
