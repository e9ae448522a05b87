/*
 * Module that, once the bans module is started, schedules a PeriodicCheckTask with a value built
 * in the static block and the plugin. The task runs on a single-thread scheduler using the plugin
 * executor's thread factory, first immediately and then every two days, and disable shuts that
 * scheduler down.
 */
package welsara;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

final class MarkerClass extends PluginModule {

    private static @Nullable String version;
    private @Nullable ScheduledExecutorService executor;

    @Override
    public void enable() {
        LitePlugin plugin = this.plugin;
        ((BansPlugin) plugin.getModule(BansPlugin.class)).start();

        String version = MarkerClass.version;

        // A null or empty value skips scheduling, so disable later finds no executor.
        if (version == null || version.isEmpty())
            return;

        executor = Executors.newScheduledThreadPool(1, plugin.getExecutor().getThreadFactory());

        Object[] arguments = new Object[] { version, plugin };

        // Zero initial delay runs the first check right away.
        executor.scheduleAtFixedRate(new PeriodicCheckTask(arguments), 0L, 2L, TimeUnit.DAYS);

        // Overwrites the shared static value after scheduling, so later enable calls use this
        // replacement instead of the built value.
        MarkerClass.version = strings[0];
    }

    @Override
    public void disable() {
        ScheduledExecutorService executor = this.executor;

        if (executor != null) {
            try {
                executor.shutdown();
                // Waits at most one second; tasks still running after that are not waited for.
                executor.awaitTermination(1L, TimeUnit.SECONDS);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        this.executor = null;
    }

    public MarkerClass(LitePlugin plugin) {
        super(plugin);
    }

    private static String[] strings;

    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("", -1329285156), StringDecoder.decode("",
                -1598787329), StringDecoder.decode("", 1996258605), StringDecoder.decode("", -1589441883) };
    }

    static {
        initStrings();

        // If any piece throws, the trace is printed and the value stays as far as it was built,
        // possibly null.
        try {
            version = strings[1];
            version = version + UrlConstants.START;
            version = version + UrlSegment.VALUE;
            version = version + UrlConstants.MIDDLE;
            version = version + UrlParameter.VALUE;
            version = version + UrlConstants.END;
            version = version + Constants.prefix.replace(strings[2], strings[3]);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
