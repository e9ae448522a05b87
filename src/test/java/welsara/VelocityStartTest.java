package welsara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.velocitypowered.api.scheduler.ScheduledTask;
import com.velocitypowered.api.scheduler.TaskStatus;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

class VelocityStartTest {
    @TempDir
    Path folder;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final VelocityHost host = new VelocityHost(new PrintStream(console, true));
    private VelocityPlugin plugin;

    @AfterEach
    void stop() {
        if (plugin != null && plugin.isEnabled()) {
            host.shutdown();
        }
    }

    // The host creates the plugin and fires ProxyInitializeEvent: the modules are created and started (those for
    // another host left out), the version is logged, a console line goes to the plugin's dispatch, and at the end of
    // input the modules are stopped and the plugin's tasks and threads are ended. MarkerClass's two-day remote check
    // has an address made of hidden (empty) parts, so it schedules nothing.
    @Test
    void hostStartsRunsAndStopsThePlugin() throws Exception {
        plugin = (VelocityPlugin) host.load(folder);

        assertTrue(plugin.isEnabled());
        List<String> names = Arrays.stream(plugin.getComponents()).map(module -> module.getClass().getSimpleName()).toList();
        assertTrue(names.containsAll(List.of("BansPlugin", "ErrorHandler", "AsyncBatchWriter", "Dispatcher", "VelocityPlayerSource", "VelocityCommandHandler")));
        assertFalse(names.contains("BukkitPlayerSource") || names.contains("BungeeCommandRegistrar"));
        // started: settings loaded, player source and command registrar handed to the plugin
        assertNotNull(((BansPlugin) plugin.getComponent(BansPlugin.class)).getSession());
        assertSame(plugin.getComponent(VelocityPlayerSource.class), plugin.getPluginBase().taskManager);
        assertSame(plugin.getComponent(VelocityCommandHandler.class), plugin.getCommandRegistrar());
        assertTrue(console.toString().contains("[INFO] v2.8.10"));
        Field check = MarkerClass.class.getDeclaredField("executor");
        check.setAccessible(true);
        assertNull(check.get(plugin.getComponent(MarkerClass.class)));

        // Every command is named by a hidden string (""): a line that starts with a space reaches the one registered
        // (AdminCommand), which runs on the plugin's executor and meets its guard (reported) before its status; any
        // other name is unknown to the host.
        assertInstanceOf(AdminCommand.class, plugin.getCommandRegistrar().getCommand(""));
        host.line(" x");
        BungeeStartTest.await(() -> console.toString().contains("[ERROR] java.io.IOException\n\tat welsara.AdminCommand.execute"));
        assertFalse(console.toString().contains("Unknown command."));
        host.line("x");
        assertTrue(console.toString().contains("Unknown command."));

        Field tasks = VelocityPlugin.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        List<ScheduledTask> scheduled = new ArrayList<>((List<ScheduledTask>) tasks.get(plugin));
        assertFalse(scheduled.isEmpty());
        host.run(new ByteArrayInputStream("@join Bob 10.0.0.1\n".getBytes()));
        assertFalse(plugin.isEnabled());
        assertTrue(scheduled.stream().allMatch(task -> task.status() != TaskStatus.SCHEDULED));
        assertNull(plugin.getPluginBase().executor);
        assertNull(plugin.getConfig());
    }
}
