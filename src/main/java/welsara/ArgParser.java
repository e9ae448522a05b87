package welsara;

import org.jetbrains.annotations.NotNull;

final class ArgParser {
    private ArgParser() {
    }

    // The argument at index as a number, or the default when it is absent or not a whole number.
    public static int parseInt(@NotNull String[] args, int index, int defaultValue) {
        if (index < args.length) {
            try {
                return Integer.parseInt(args[index]);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }
}
