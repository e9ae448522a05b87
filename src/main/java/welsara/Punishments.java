package welsara;

import org.jetbrains.annotations.NotNull;

final class Punishments {
    private Punishments() {
    }

    // Bans and mutes stay in force until they end or are lifted, so a listing tells whether they still are.
    public static boolean hasStatus(@NotNull Punishment punishment) {
        return punishment.getType() == PunishmentType.BAN || punishment.getType() == PunishmentType.MUTE;
    }
}
