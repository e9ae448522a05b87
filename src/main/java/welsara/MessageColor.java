package welsara;

// ChatColor under the name ListServersTask uses.
final class MessageColor extends ChatColor {
    private MessageColor() {
        super('r');
    }
}
