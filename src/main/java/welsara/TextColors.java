package welsara;

// ChatColor under the name the admin command uses.
final class TextColors extends ChatColor {
    private TextColors() {
        super('r');
    }
}
