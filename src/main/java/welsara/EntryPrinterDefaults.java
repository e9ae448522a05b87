package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EntryPrinterDefaults {
    private EntryPrinterDefaults() {
    }

    // Completes the target name (the first argument) from the players online; answers how many were added.
    public static int tabComplete(@NotNull EntryPrinter printer, @NotNull NamedCommand command, @NotNull String[] args, @NotNull Collection completions) {
        if (args.length != 1) {
            return 0;
        }
        List names = NamedCommand.fallbackMessages.matchNames(args);
        completions.addAll(names);
        return names.size();
    }

    // The target's header, then one line per punishment in their natural order, with its status where it has one.
    public static void printEntries(@NotNull EntryPrinter printer, @NotNull DatabaseRecord target, @NotNull String[] args, @NotNull List punishments, @NotNull NamedCommand command) {
        List<Punishment> sorted = new ArrayList<>((Collection<Punishment>) punishments);
        Collections.sort((List) sorted);
        CommandUtils.send(command, MessageFormatter.formatRecord((CharSequence) Messages.PUNISHMENTS_HEADER, target));
        for (Punishment punishment : sorted) {
            CharSequence line = Messages.forType(punishment.getType());
            if (Punishments.hasStatus(punishment)) {
                line = new StringBuilder().append(line).append((CharSequence) (punishment.isActive() ? Messages.ACTIVE_SUFFIX : Messages.INACTIVE_SUFFIX)).toString();
            }
            CommandUtils.send(command, MessageFormatter.formatRecord(MessageFormatter.formatPunishment(line, punishment), target));
        }
    }

    public static void printEntries$default(@NotNull EntryPrinter printer, @NotNull DatabaseRecord target, @NotNull String[] args, @NotNull List punishments, @Nullable NamedCommand command, int mask, @Nullable Object marker) {
        if ((mask & 8) != 0) {
            command = (NamedCommand) printer;
        }
        printer.printEntries(target, args, punishments, command);
    }
}
