/*
 * StatusLevel subtype that writes its name as a string value into a StatementBuilder; toString
 * returns one fixed text decoded when the class loads.
 */
package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NamedCommand2 extends StatusLevel {
    private static String[] strings;

    public NamedCommand2(@NotNull LitePlugin plugin, @Nullable String name) {
        super(plugin, name);
    }

    @Override
    public void writeTo(@NotNull StatementBuilder query) {
        query.setString(getName());
    }

    public String toString() {
        return strings[0];
    }

    /**
     * Runs once from the static initializer, so strings is filled before any toString call.
     */
    private static final void initStrings() {
        strings = new String[1];
        strings[0] = StringDecoder.decode("", 906142507);
    }

    static {
        initStrings();
    }
}
