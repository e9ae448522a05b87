/*
 * Pairs a BansPlugin with an argument array. build hands a copy of the array to BansPlugin.logEach
 * and returns its int result, so anything logEach does to the array it receives leaves the stored
 * array untouched.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class CommandArgs {
    @NotNull
    private final BansPlugin source;
    @NotNull
    private final String[] args;

    public CommandArgs(@NotNull final BansPlugin source, @NotNull final String[] args) {
        this.source = source;
        this.args = args;
    }

    public final int build() {
        String[] original = this.args;
        String[] copy = new String[original.length];
        System.arraycopy(original, 0, copy, 0, original.length);
        return this.getSource().logEach(copy);
    }

    @NotNull
    public final String[] getArgs() {
        return this.args;
    }

    @NotNull
    public final BansPlugin getSource() {
        return this.source;
    }
}
