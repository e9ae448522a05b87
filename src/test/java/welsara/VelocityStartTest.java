package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

class VelocityStartTest {
    @TempDir
    Path folder;

    @Test
    void hostStartsAndStopsThePlugin() throws Exception {
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        VelocityHost host = new VelocityHost(new PrintStream(console, true));
        VelocityPlugin plugin = (VelocityPlugin) host.load(folder);

        assertTrue(plugin.isEnabled());
        assertEquals(folder.toFile(), plugin.getDataFolder());
        assertTrue(Arrays.stream(plugin.getComponents()).anyMatch(VelocityPlayerSource.class::isInstance));
        assertTrue(plugin.getComponent(VelocityPlayerSource.class).isReady());
        assertEquals(0, plugin.getTaskCount());
        assertTrue(console.toString().contains("v2.8.10"));

        host.run(new ByteArrayInputStream("@join Bob 10.0.0.1\n".getBytes()));

        assertFalse(plugin.isEnabled());
        assertNull(plugin.getPluginBase().executor);
        assertNull(plugin.getConfig());
    }
}
