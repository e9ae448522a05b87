package welsara;

import org.jetbrains.annotations.NotNull;

// A configured entry that KeyComparator sorts by the limit it sets for a punishment.
interface RecordEntry {
    @NotNull
    PunishmentRule getEntry();
}
