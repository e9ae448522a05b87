package welsara;

import org.bukkit.entity.Player;

import org.jetbrains.annotations.NotNull;

final class PlayerNames {
    static final PlayerNames INSTANCE = new PlayerNames();

    private PlayerNames() {
    }

    public final String getName(@NotNull Player player) {
        return player.getName();
    }
}
