package welsara;

// An object whose event handlers the plugin registers with its host.
interface Listener {
}
