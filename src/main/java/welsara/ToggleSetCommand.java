/*
 * Toggles the sender's id in PunishmentNotifier.emptyNameSet: an id already present is removed and
 * an absent one is added, and each case replies through abort and AbortException. Senders that are
 * not players fall through with no change and no reply.
 */
package welsara;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class ToggleSetCommand extends NamedCommand {
    private static String[] strings16;

    static {
        loadStrings7();
    }

    public ToggleSetCommand(@NotNull LitePlugin context) {
        super(strings16[0], context);
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        Sender target = sender;
        if (target.isPlayer()) {
            if (this.getConfig().emptyNameSet.contains(target.getId())) {
                this.getConfig().emptyNameSet.remove(target.getId());

                if (this.getConfig().emptyNameSet.isEmpty()) {
                    // After the last removal the field points at ArrayUtils.emptySet rather than a
                    // concurrent set. The add branch below relies on its isEmpty check to replace
                    // it again before adding.
                    this.getConfig().emptyNameSet = ArrayUtils.emptySet();
                }

                AbstractCommand.utils.abort((Object) Messages.toggleRemoved);
                throw new AbortException();
            }

            // The empty set may be immutable; swap in a concurrent one before adding.
            if (this.getConfig().emptyNameSet.isEmpty()) {
                this.getConfig().emptyNameSet = Collections.newSetFromMap((Map) new ConcurrentHashMap<>());
            }

            this.getConfig().emptyNameSet.add(target.getId());

            AbstractCommand.utils.abort((Object) Messages.toggleAdded);
            throw new AbortException();
        }
    }

    private static final void loadStrings7() {
        strings16 = new String[]{StringDecoder.decode("", 1439093861)};
    }
}
