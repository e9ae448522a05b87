/*
 * Clears chat for the players in a scope and announces who did it. After resolving the scope from
 * the arguments, it builds the announcement from the initiator's display name and the scope. It
 * then selects online players to clear: optionally it drops those holding an exemption permission,
 * then keeps those whose server matches the scope. Each selected player receives the same filler
 * line once per element of NumberRange(0, 101). The announcement goes to every online player
 * holding either of two notify permissions, and to the console when settings enable it.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ClearChatCommand extends NamedCommand {
    private static String[] strings14;

    static {
        loadStrings5();
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String[] args) {
        String[] argsCopy = new String[args.length];
        System.arraycopy(args, 0, argsCopy, 0, args.length);
        ArrayList arguments = ArrayUtils.toMutableList(argsCopy);

        String scope = ServerScope.parse(sender, arguments, true, this.getErrorHandler().getEndpointName())
                .resolve(sender, strings14[1], this.getErrorHandler().getEndpointName());
        String initiatorName = NameUtils.getDisplayName(sender);

        // Two placeholders are filled, the initiator's name and then the scope, before
        // formatPlayerName applies sender-specific formatting.
        String message = this.getConfig().formatPlayerName(MessageFormatter.replace(Messages.chatCleared.replace(strings14[2], initiatorName), (CharSequence) strings14[3], scope), sender);

        // Whether a particular flag appears among the arguments decides the suffix, and so which
        // notify permission receives the announcement.
        String suffix = arguments.contains(strings14[4]) ? strings14[5] : strings14[6];
        String notifyPermission = Checks.concat(strings14[7], suffix);
        // receivers stays unfiltered, because the notification pass below checks all online
        // players, not only those whose chat is cleared.
        List receivers = ArrayUtils.toList((Object[]) this.getContext().getOnlinePlayers());
        List targets = receivers;

        // Optionally skip players holding the exemption permission.
        if (this.getExecutor().getSettings().isClearChatExemptStaff()) {
            // Exempt players are dropped before the scope filter, so they are skipped even when
            // they are on a matching server.
            Collection notExempt = new ArrayList<>();
            for (Object element : (Iterable) receivers) {
                Sender player = (Sender) element;
                if (!player.hasPermission(strings14[8])) {
                    notExempt.add(element);
                }
            }
            targets = (List) notExempt;
        }

        Collection inScope = new ArrayList<>();
        for (Object element : (Iterable) targets) {
            Sender player = (Sender) element;
            String playerServer = player.getServerName();
            String server;
            // A player with no server name is treated as being on the server named in settings, so
            // on a single server everyone matches that name.
            if (playerServer == null) {
                server = this.getExecutor().getSettings().getServerName();
            } else {
                server = playerServer;
            }
            if (ServerScope.matches(server, scope)) {
                inScope.add(element);
            }
        }

        for (Sender player : (Iterable<Sender>) inScope) {
            // The loop value is discarded. Only the number of iterations over NumberRange(0, 101)
            // matters, each sending the same filler line.
            Iterator iterator = ((Iterable) new NumberRange(0, 101)).iterator();
            while (iterator.hasNext()) {
                ((IntIterator) iterator).nextInt();
                player.sendMessage(strings14[9]);
            }
        }

        Collection notified = new ArrayList<>();
        for (Object element : (Iterable) receivers) {
            Sender player = (Sender) element;
            String[] permissions = new String[]{strings14[10], notifyPermission};
            boolean hasAny = false;
            // The loop stops at the first permission the player holds. Holding both permissions
            // still yields one announcement.
            for (String permission : permissions) {
                if (player.hasPermission(permission)) {
                    hasAny = true;
                    break;
                }
            }
            if (hasAny) {
                notified.add(element);
            }
        }

        for (Sender player : (Iterable<Sender>) notified) {
            AbstractCommand.utils.send(player, (CharSequence) message);
        }

        // The console is not among the online players, so it gets its own send when the setting is
        // on.
        if (this.getExecutor().getSettings().isConsoleNotified()) {
            Sender console = this.getContext().getConsole();
            AbstractCommand.utils.send(console, (CharSequence) message);
        }
    }

    private static final void loadStrings5() {
        strings14 = new String[]{
                StringDecoder.decode("", -189525194),
                StringDecoder.decode("", -942944019),
                StringDecoder.decode("", 1585999529),
                StringDecoder.decode("", 549528023),
                StringDecoder.decode("", -1801410971),
                StringDecoder.decode("", -352773104),
                StringDecoder.decode("", -375151885),
                StringDecoder.decode("", -820802413),
                StringDecoder.decode("", 2113338426),
                StringDecoder.decode("", 1157759907),
                StringDecoder.decode("", -681058684),
                StringDecoder.decode("", -846574178)
        };
    }

    public ClearChatCommand(@NotNull LitePlugin context) {
        super(strings14[0], context);
    }
}
