package welsara;

// A listener of the plugin's own, as the code casts it when registering.
interface BaseListener extends Listener {
}
