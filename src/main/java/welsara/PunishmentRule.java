package welsara;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

// A repeat-punishment limit: senders with the permission may not punish the same target (or again themselves)
// with a type within its time. Limits are seconds by lower-case type name ("ban", "mute", ...).
final class PunishmentRule implements RecordEntry {
    @NotNull
    private final String permission;
    @NotNull
    private final Map<?, ?> limits;

    PunishmentRule(@NotNull String permission, @NotNull Map<?, ?> limits) {
        this.permission = permission;
        this.limits = limits;
    }

    @NotNull
    public String getPermission() {
        return permission;
    }

    @NotNull
    public PunishmentRule getLimit() {
        return this;
    }

    @Override
    @NotNull
    public PunishmentRule getEntry() {
        return this;
    }

    // The limit in milliseconds for the punishment's type, 0 for none.
    public long getDuration(@NotNull Punishment punishment) {
        Object seconds = limits.get(punishment.getType().name().toLowerCase(Locale.ENGLISH));
        return seconds instanceof Number ? (long) (((Number) seconds).doubleValue() * 1000) : 0L;
    }

    public long valueFor(@NotNull Punishment punishment) {
        return getDuration(punishment);
    }

    @Override
    public String toString() {
        return permission + '=' + limits;
    }
}
