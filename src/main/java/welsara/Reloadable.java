package welsara;

// A running module that re-reads its settings when the admin command reloads the plugin.
interface Reloadable {
    void reload();
}
