package welsara;

import org.jetbrains.annotations.NotNull;

final class PunishmentManager {
    @NotNull
    public static final PunishmentManager INSTANCE = new PunishmentManager();

    private PunishmentManager() {
    }

    // A punishment was removed from storage: drop it from the sessions held in memory.
    public final void dropFromSessions(@NotNull LitePlugin plugin, @NotNull Punishment punishment) {
        ((ToggleState) plugin.getComponent(ToggleState.class)).removeSession(punishment);
    }
}
