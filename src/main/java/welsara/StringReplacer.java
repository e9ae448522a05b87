/*
 * Holds a shared concurrent map and two static string helpers, format and replace, that both hand
 * their three arguments in the same order to one companion helper.
 */
package welsara;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class StringReplacer extends PluginModule {

    protected static final StringReplacerCompanion HELPER;

    private static final Map CACHE;

    public static final Map getCache() {
        return CACHE;
    }

    protected static final boolean DEBUG = false;

    public static final String format(@NotNull String formatted, @NotNull String format, @Nullable Object args) {
        return HELPER.format(formatted, format, args);
    }

    public static final String replace(@NotNull String text, @NotNull String target, @Nullable Object replacement) {
        // Calls the same helper method as format, so the two produce the same result for the same
        // arguments.
        return HELPER.format(text, target, replacement);
    }

    public StringReplacer(@Nullable LitePlugin plugin) {
        super(plugin);
    }

    @Override
    public void enable() {
    }

    static {
        HELPER = new StringReplacerCompanion(null);
        // ConcurrentHashMap rejects null keys and values, so anything put in the shared cache must
        // be non-null.
        Map cache = (Map) (new ConcurrentHashMap());
        CACHE = cache;
    }
}
