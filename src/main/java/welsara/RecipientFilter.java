package welsara;

import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.entity.Player;

// Chat recipients that must not see the sender's message: the players whose id is in the set, but not the sender.
final class RecipientFilter implements Predicate<Player> {
    protected final Sender sender;
    protected final Set names;

    RecipientFilter(Sender sender, Set names) {
        this.sender = sender;
        this.names = names;
    }

    @Override
    public boolean test(Player player) {
        return names.contains(player.getUniqueId()) && !player.getUniqueId().equals(sender.getUuid());
    }
}
