package welsara;

// ChatColor under the name the login check uses.
final class ChatColors extends ChatColor {
    private ChatColors() {
        super('r');
    }
}
