package welsara;

import org.jetbrains.annotations.NotNull;

// The command base as the commands name it: its message sender is AbstractCommand's.
interface BaseCommand {
    @NotNull
    MessageSender utils = AbstractCommand.utils;
}
