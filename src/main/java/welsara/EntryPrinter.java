package welsara;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

// A command that lists a player's punishments; EntryPrinterDefaults holds the shared bodies.
interface EntryPrinter {
    @NotNull
    CharSequence getUsage();

    int tabComplete(@NotNull NamedCommand command, @NotNull String[] args, @NotNull Collection completions);

    void printEntries(@NotNull DatabaseRecord target, @NotNull String[] args, @NotNull List punishments, @NotNull NamedCommand command);
}
