package welsara;

// The running plugin, under the name that the connection and lookup code uses.
final class ConnectionConfig extends Services {
}
