package welsara;

// ChatColor under the name AsyncCommandTask uses.
final class Colors extends ChatColor {
    static final ChatColor SUCCESS = HIGHLIGHT;

    private Colors() {
        super('r');
    }
}
