/*
 * Decides whether a chat line or slash command is stopped and, if so, hands the source to the
 * platform bridge and tells the sender why. processMessage looks up the sender's punishment,
 * applies the chat-lock rules before the mute rules, and passes blocked input to deliverMessage.
 * deliverMessage dispatches by platform id, then sends either the punishment text or the generic
 * blocked message.
 */
package welsara;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommandMessenger extends AbstractCommand {
    /**
     * Filled once by the static initializer. Index 0 and 1 frame the debug log line, 2 is the
     * permission that exempts a sender from the chat lock, and 7 and 8 are the namespace pattern
     * and its replacement.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    /**
     * Mask bit 8 discards the given punishment, so a mask of 8 leads to the generic blocked
     * message instead of a punishment text.
     */
    public static void deliverMessageDefault(CommandMessenger messenger, Object source, Sender sender, String command, Punishment p, int mask, Object marker) {
        if ((mask & 8) != 0) {
            p = null;
        }
        messenger.deliverMessage(source, sender, command, p);
    }

    public CommandMessenger(@NotNull LitePlugin context) {
        super(context);
    }

    private static final void initStrings() {
        strings = new String[]{StringCipher.decode("", 1493180363),
                StringCipher.decode("", 1584562509),
                StringCipher.decode("", 635792707),
                StringCipher.decode("", 1868671279),
                StringCipher.decode("", -1970012260),
                StringCipher.decode("", 1867153920),
                StringCipher.decode("", 572743636),
                StringCipher.decode("", -794323980),
                StringCipher.decode("", -1721208414)};
    }

    public final void processMessage(@NotNull Object source, @NotNull String command, @NotNull Sender sender) {
        UUID uuid = sender.getUuid();
        String address = getExecutor().resolve(sender, source);
        // Looked up by UUID and by the address resolved from the source, scoped to the error
        // handler's endpoint name; a null result lets the sender through unless the chat lock
        // applies.
        Punishment p = getState().getPunishment(uuid, address, getErrorHandler().getEndpointName());
        BansPlugin executor = getExecutor();
        if (executor.atLeast((byte) 100)) {
            executor.logMessage((Object) (strings[0] + sender.getName() + strings[1] + p));
        }
        boolean restricted;
        // While the chat lock is active, a sender without the exempt permission takes the lock
        // branch, and their punishment is not consulted there.
        if (getState().isRestrictionActive()) {
            restricted = !sender.hasPermission(strings[2]);
        } else {
            restricted = false;
        }
        if (restricted) {
            // Under the lock, plain chat is always stopped; a command is stopped only if its key
            // is in the blocked set or starts with a blocked prefix, and otherwise it passes.
            Character first = StringSearch.charAtOrNull((CharSequence) command, 0);
            if (first != null && first.charValue() == '/') {
                String commandName = (String) StringSearch.split((CharSequence) command, new char[]{' '}, false, 0, 6, null).get(0);
                DatabaseConfig config = getExecutor().getSession();
                // The key is the whole lowercased text including arguments, so for example '/tell
                // bob hi' matches the set only if that exact text is listed, while a prefix
                // '/tell' also catches it.
                String key = command.toLowerCase(Locale.ENGLISH);
                if (StringSearch.needsNormalizing((CharSequence) key)) {
                    key = StringSearch.normalize((CharSequence) key);
                }
                // The colon test looks only at the first token, so a namespaced command is passed
                // through sanitizeCommand before matching when the config enables stripping.
                if (StringSearch.containsChar((CharSequence) commandName, ':', false, 2, null) && config.isStripCommandNamespace()) {
                    key = sanitizeCommand(key);
                }
                if (!config.getChatLockBlockedCommands().contains(key)) {
                    boolean matched = false;
                    for (Object prefix : (Iterable) config.getChatLockBlockedPrefixes()) {
                        if (StringSearch.startsWith(key, (String) prefix, false, 2, null)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        return;
                    }
                }
                deliverMessageDefault(this, source, sender, command, null, 8, null);
                return;
            }
            deliverMessageDefault(this, source, sender, command, null, 8, null);
            return;
        }
        if (p == null) {
            return;
        }
        // For a punished sender, plain chat is always stopped, while a command is stopped only
        // when it hits a mute-blocked prefix or a listed command.
        if (command.length() != 0 && command.charAt(0) == '/') {
            String commandName = (String) StringSearch.split((CharSequence) command, new char[]{' '}, false, 0, 6, null).get(0);
            DatabaseConfig config = getExecutor().getSession();
            String key = command.toLowerCase(Locale.ENGLISH);
            if (StringSearch.needsNormalizing((CharSequence) key)) {
                key = StringSearch.normalize((CharSequence) key);
            }
            if (StringSearch.containsChar((CharSequence) commandName, ':', false, 2, null) && config.isStripCommandNamespace()) {
                key = sanitizeCommand(key);
            }
            boolean blocked = false;
            for (Object prefix : (Iterable) config.getMuteBlockedPrefixes()) {
                if (StringSearch.startsWith(key, (String) prefix, false, 2, null)) {
                    blocked = true;
                    break;
                }
            }
            if (blocked || config.getMuteBlockedCommands().contains(key)) {
                deliverMessage(source, sender, command, p);
            }
        } else {
            deliverMessage(source, sender, command, p);
        }
    }

    public final void deliverMessage(@NotNull Object source, @NotNull Sender sender, @Nullable String command, @Nullable Punishment p) {
        // Platform ids 0, 1 and 2 select their bridge; any other id fails and throws
        // AbortException before the sender is messaged.
        switch (getContext().getPlatformId()) {
            case 0:
                BukkitBridge.dispatch(BukkitBridge.INSTANCE, source, null, null, false, null, 30, null);
                break;
            case 1:
                ProxyBridge.dispatch(ProxyBridge.INSTANCE, source, null, null, false, 14, null);
                break;
            case 2:
                VelocityBridge.dispatch(VelocityBridge.INSTANCE, source, null, false, 6, null);
                break;
            default:
                Unreachable.fail();
                throw new AbortException();
        }

        if (p != null) {
            getState().sendPunishmentMessage(sender, (CharSequence) command, p);
        } else {
            AbstractCommand.utils.send(sender, (CharSequence) Messages.BLOCKED);
        }
    }

    // The mute check's answer to a message or command, as the Bukkit chat listener calls it.
    public final void handle(@NotNull Object source, @NotNull Sender sender, @Nullable String command, @Nullable Punishment p) {
        deliverMessage(source, sender, command, p);
    }

    private final String sanitizeCommand(String command) {
        // The pattern is compiled again on each call, and every match in the key is replaced with
        // strings[8].
        Pattern pattern = Pattern.compile(strings[7]);
        return pattern.matcher(command).replaceAll(strings[8]);
    }
}
