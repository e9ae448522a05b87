package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

// Settings, messages and text: loaded through the plugin on the stand-in Velocity host.
class ConfigTest {
    @TempDir
    Path folder;

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void pluginWritesItsDefaultFilesAndReadsAnEditedOneOnReload() throws Exception {
        VelocityHost host = new VelocityHost(new PrintStream(new ByteArrayOutputStream(), true));
        VelocityPlugin plugin = (VelocityPlugin) host.load(this.folder);
        try {
            File config = new File(this.folder.toFile(), "config.yml");
            File messages = new File(this.folder.toFile(), "messages.yml");
            assertTrue(config.isFile());
            assertTrue(messages.isFile());

            BansPlugin core = (BansPlugin) plugin.getComponent(BansPlugin.class);
            DatabaseConfig before = core.getSession();
            assertEquals("server", before.getServerName());
            assertEquals("sqlite", before.getStorageType());
            assertEquals("\u00a7aReloaded.", Messages.RELOAD_SUCCESS.toString());

            write(config, read(config).replace("server-name: server", "server-name: lobby").replace("debug: 0", "debug: 3"));
            write(messages, read(messages).replace("RELOAD_SUCCESS: \"&aReloaded.\"", "RELOAD_SUCCESS: \"&bDone\""));
            core.loadConfig();

            assertEquals("lobby", core.getSession().getServerName());
            assertTrue(core.atLeast((byte) 3));
            assertFalse(core.atLeast((byte) 4));
            assertEquals("\u00a7bDone", Messages.RELOAD_SUCCESS.toString());
            assertEquals("never", Messages.noExpiry.toString());
            assertNull(core.getWarning());
        } finally {
            host.run(new ByteArrayInputStream(new byte[0]));
        }
    }

    @Test
    void messageFormatterReplacesPlaceholders() {
        assertEquals("Hello Bob!", MessageFormatter.replace("Hello %player%!", "%player%", "Bob"));
        assertEquals("3 bans, 3", MessageFormatter.replace("%n% bans, %n%", "%n%", Integer.valueOf(3)));
        assertEquals("cost $5", MessageFormatter.replace("cost %price%", "%price%", "$5"));
        assertEquals("a b", MessageFormatter.withCondition("a %x%", "%x%", new Condition() {
            @Override
            public Object get() {
                return "b";
            }
        }));
        assertEquals("Hi %x%", StringReplacer.replace("Hi %x%", "", "y"));
        assertEquals("\u00a7cBob was refused: ", Messages.NOTICE_ALERT.replace("%player%", "Bob"));
        assertEquals("a,b", TextUtils.build("%1%,%2%", new CharSequence[]{"%1%", "a", "%2%", "b"}));
    }

    @Test
    void chatMessageParserTurnsColourCodesAndTheJsonPartIntoChatOutput() throws Exception {
        ChatMessageParser parser = new ChatMessageParser(null);
        assertEquals("\u00a7x\u00a7f\u00a7f\u00a70\u00a70\u00a70\u00a70red", parser.translateHexColors("#ff0000red"));
        assertEquals("#ff00 stays", parser.translateHexColors("#ff00 stays"));
        assertEquals("\u00a7cred", TextPostProcessor.process("&cred"));

        VelocityHost host = new VelocityHost(new PrintStream(new ByteArrayOutputStream(), true));
        VelocityPlugin plugin = (VelocityPlugin) host.load(this.folder);
        try {
            assertEquals("hello world", parser.processMessage(plugin.getConsoleSender(), "hello world"));
            // The marker word (hidden, so any first word) starts the part in braces: the hover text of the rest.
            ResultEntry result = parser.parseMessage("marker {hover text} \u00a7cred");
            assertTrue(result.hasJson());
            assertEquals("\u00a7cred", result.getText());
            assertTrue(result.getJson().startsWith("{"));
            assertTrue(result.getJson().contains("red"));
            // Mend: a text without style is serialized as a bare JSON string, which was cast to an object.
            ResultEntry plain = parser.parseMessage("marker {hover text} plain");
            assertEquals("plain", plain.getText());
            assertTrue(plain.getJson().contains("plain"));
        } finally {
            host.run(new ByteArrayInputStream(new byte[0]));
        }
    }

    @Test
    void folderUpdaterInstallsTheListedFilesIntoAnEmptyFolder() throws Exception {
        VelocityHost host = new VelocityHost(new PrintStream(new ByteArrayOutputStream(), true));
        VelocityPlugin plugin = (VelocityPlugin) host.load(this.folder);
        try {
            File local = new File(this.folder.toFile(), "source.dat");
            write(local, "data");
            File settings = new File(this.folder.toFile(), "lookup.yml");
            write(settings, "lookup:\n  enabled: true\n  files: [config.yml, " + local.getAbsolutePath() + "]\n");
            DatabaseConfig config = new DatabaseConfig(plugin, plugin.createResourceWriter(settings));
            File target = new File(this.folder.toFile(), "lookup");
            BansPlugin core = (BansPlugin) plugin.getComponent(BansPlugin.class);

            new FolderUpdater(core, (ErrorHandler) plugin.getComponent(ErrorHandler.class), target, config).run();

            assertTrue(new File(target, "config.yml").isFile());
            assertEquals("data", read(new File(target, "source.dat")));
        } finally {
            host.run(new ByteArrayInputStream(new byte[0]));
        }
    }

    @Test
    void resourceInstallerTakesJarResourcesLocalFilesAndArchiveEntriesButNoAddress() throws Exception {
        File zip = new File(this.folder.toFile(), "data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("inner/lookup.db"));
            out.write("db".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File target = new File(this.folder.toFile(), "out/lookup.db");
        ResourceInstaller.extract(BansPlugin.instance, target.getPath(), zip.getPath(), "lookup.db", null, 8, null);
        assertEquals("db", read(target));

        File defaults = new File(this.folder.toFile(), "messages.yml");
        ResourceInstaller.extract(BansPlugin.instance, defaults.getPath(), "messages.yml", null, null, 12, null);
        assertTrue(read(defaults).contains("NO_PERMISSION"));

        assertThrows(FileNotFoundException.class, () -> ResourceInstaller.extract(BansPlugin.instance,
                new File(this.folder.toFile(), "web").getPath(), "http://127.0.0.1:1/file", null, null, 12, null));
    }
}
