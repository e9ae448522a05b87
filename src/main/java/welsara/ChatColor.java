package welsara;

// The colours of plugin output, as legacy colour codes; TextColors is the same under the name the admin command uses.
class ChatColor {
    static final ChatColor PRIMARY = new ChatColor('6');
    static final ChatColor ACCENT = new ChatColor('e');
    static final ChatColor HIGHLIGHT = new ChatColor('a');
    static final ChatColor VALUE = new ChatColor('f');
    static final ChatColor BODY = VALUE;
    static final ChatColor BASE = new ChatColor('7');
    static final ChatColor TEXT = BASE;
    static final ChatColor LABEL = BASE;
    static final ChatColor HEADER = PRIMARY;
    static final ChatColor primary = PRIMARY;
    static final ChatColor secondary = ACCENT;
    static final ChatColor ERROR = new ChatColor('c');
    static final ChatColor HINT = new ChatColor('8');
    static final ChatColor EMPHASIS = new ChatColor('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + this.code;
    }
}
