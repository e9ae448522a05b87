/*
 * Static helpers that store a DatabaseConfig on a BansPlugin and read its settings field back.
 */
package welsara;

final class PluginAccessors {
    public static void handle(BansPlugin plugin, Object value) {
        plugin.setSession((DatabaseConfig) value);
    }

    public static Object getSession(BansPlugin plugin) {
        return plugin.settings;
    }
}
