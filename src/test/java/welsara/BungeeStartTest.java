package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BungeeHost;

class BungeeStartTest {
    @TempDir
    Path folder;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final BungeeHost host = new BungeeHost(new PrintStream(console, true));

    @Test
    void hostStartsAndStopsThePlugin() throws Exception {
        File data = folder.resolve("WelsaRa").toFile();
        BungeePlugin plugin = (BungeePlugin) host.load(data);

        assertTrue(plugin.isEnabled());
        assertEquals(data.getAbsoluteFile(), plugin.getDataFolder());
        assertEquals("WelsaRa", plugin.getName());
        assertEquals(1, plugin.getPlatformId());
        assertTrue(new File(data, "config.yml").length() > 0);
        assertTrue(Arrays.stream(plugin.getComponents()).anyMatch(DisconnectHandler.class::isInstance));

        host.line("@join Bob 10.0.0.1");
        assertTrue(console.toString().contains("[server Bob] lobby"));
        assertEquals(1, plugin.getOnlineSenders().length);
        assertEquals("10.0.0.1", plugin.getOnlineSenders()[0].getIp());

        host.run(new ByteArrayInputStream("@quit Bob\n".getBytes()));

        assertFalse(plugin.isEnabled());
        assertEquals(0, plugin.getSenderMap().size());
    }

    @Test
    void serverLockRedirectsNewPlayersAndKeepsOthersWhereTheyAre() throws Exception {
        BungeePlugin plugin = (BungeePlugin) host.load(folder.resolve("WelsaRa").toFile());
        PunishmentNotifier notifier = (PunishmentNotifier) plugin.getComponent(PunishmentNotifier.class);

        notifier.restartTask("lobby", "maintenance", false);
        host.line("@join Alice 10.0.0.2");
        host.line("@join Admin 10.0.0.3 *");
        host.line("@connect Alice lobby");
        String out = console.toString();
        // Alice has no bypass permission: sent on to the next server of the listener's priority list, then refused
        assertTrue(out.contains("[server Alice] fallback"));
        assertFalse(out.contains("[server Alice] lobby"));
        assertTrue(out.contains("[to Alice]"));
        assertTrue(out.contains("[server Admin] lobby"));

        notifier.restartTask("lobby", null, false);
        host.line("@connect Alice lobby");
        assertTrue(console.toString().contains("[server Alice] lobby"));

        // A lock on this server's own scope closes every server: a joining player is disconnected
        notifier.restartTask(((ErrorHandler) plugin.getComponent(ErrorHandler.class)).getName(), "closed", false);
        host.line("@join Carol 10.0.0.4");
        assertTrue(console.toString().contains("[disconnect Carol]"));
        host.shutdown();
    }
}
