package welsara;

// A task run for a command line: its sender, label and arguments.
interface CommandContext extends Source {
    String[] getArgs();

    default String getLabel() {
        return getArgs()[0];
    }

    default CharSequence getArguments() {
        return String.join(" ", java.util.Arrays.copyOfRange(getArgs(), 1, getArgs().length));
    }
}
