/*
 * Static helpers that commands call to reach the database, resolve players, check permissions and
 * arguments, and refuse repeated punishments. Each database call takes the connection from the
 * command's error-handler thread-local and checks it with Checks.checkNotNull, so callers must run
 * where that thread-local has been set. A failed check replies to the current sender through
 * AbstractCommand.utils and then throws AbortException to end the command. A table of decoded
 * strings, filled once by the static initializer, supplies permission names, message keys and
 * alias texts by index. Several public methods only forward to another method here.
 */
package welsara;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import welsara.api.PlayerProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CommandUtils {

    /**
     * Decoded texts read by fixed index across the class; the indexes must stay in step with the
     * order in initStrings.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    /**
     * Logs the message through the thread-local database connection rather than sending it to a
     * player.
     */
    public static final void sendMessage(@NotNull AbstractCommand command, @NotNull MessageType type, @NotNull CharSequence message) {
        DatabaseConnection database = (DatabaseConnection)command.getErrorHandler().getThreadLocal().get();
        Checks.checkNotNull(database);
        DatabaseConnection.logMessage(database, type, message, 0L, 4, null);
    }

    public static final String formatMessage(@NotNull AbstractCommand command, @NotNull Sender target, @NotNull String[] args) {
        // Formats with the configured date format and the error handler's format options, so
        // output follows the current configuration.
        return ServerScope.format(target, args, command.getExecutor().getConfig().getDateFormat(), command.getErrorHandler().getFormatOptions());
    }

    public static DatabaseRecord lookupTarget$default(AbstractCommand command, String name, boolean fallback, int mask, Object marker) {
        // Bit value 2 in mask means the caller left fallback out, so it defaults to true; other
        // bits are ignored.
        if ((mask & 2) != 0) {
            fallback = true;
        }
        return CommandUtils.lookupTarget(command, name, fallback);
    }

    public static final void checkActivePunishment(@NotNull NamedCommand command, @NotNull Punishment punishment, @Nullable String reason) {
        // The executor's UUID is required because the second repeat check looks up earlier
        // punishments by that executor.
        if (punishment.getExecutorUuid() == null) {
            throw new AssertionError();
        }
        DatabaseConnection database = (DatabaseConnection)command.getErrorHandler().getThreadLocal().get();
        Checks.checkNotNull(database);
        long current = punishment.getTime();
        // Sorting with a comparator built from this punishment decides which rule the loop below
        // meets first, and so which limit applies.
        List rules = ArrayUtils.sortedWith((Iterable)command.getExecutor().getConfig().getRules(), (Comparator)new KeyComparator(punishment));
        BansPlugin plugin = command.getExecutor();
        if (plugin.isDebug()) {
            plugin.debug(rules);
        }
        // First rule that applies to everyone or whose permission the sender holds
        PunishmentRule punishmentRule = null;
        Iterator iterator = rules.iterator();
        while (iterator.hasNext()) {
            PunishmentRule value = (PunishmentRule)iterator.next();
            BansPlugin bansPlugin = command.getExecutor();
            if (bansPlugin.isDebug()) {
                bansPlugin.debug((Object)(CommandUtils.strings[0] + value.getPermission() + ' ' + command.getSender().hasPermission(value.getPermission())));
            }
            // Only the first matching rule counts, so rule order decides the outcome when several
            // match; if none matches, no limit is enforced.
            if (Checks.areEqual((Object)value.getPermission(), (Object)CommandUtils.strings[1]) || command.getSender().hasPermission(value.getPermission())) {
                punishmentRule = value;
                break;
            }
        }
        if (punishmentRule != null) {
            // The limit is derived from the punishment itself; zero or less disables both repeat
            // checks.
            long duration = punishmentRule.getLimit().getDuration(punishment);
            BansPlugin bansPlugin = command.getExecutor();
            if (bansPlugin.isDebugLevel((byte)5)) {
                bansPlugin.debug((Object)(command.getSender().getName() + CommandUtils.strings[2] + punishment.getType().toString().toLowerCase(Locale.ENGLISH) + CommandUtils.strings[5] + TimeFormatter.format(TimeUnit.STANDARD, duration, false, 2, null) + '.'));
            }
            if (duration > 0L) {
                Sender sender = command.getSender();
                String[] permissions = new String[2];
                permissions[0] = CommandUtils.strings[6];
                permissions[1] = Checks.concat(CommandUtils.strings[7], (Object)punishment.getType().toString().toLowerCase(Locale.ENGLISH));
                boolean bypass = false;
                // Holding either the general bypass permission or the type-specific one (prefix
                // plus lowercased type name) skips both repeat checks.
                for (String permission : permissions) {
                    if (sender.hasPermission(permission)) {
                        bypass = true;
                        break;
                    }
                }
                if (!bypass) {
                    // Refuse a repeat punishment of the same target within the limit
                    Punishment latest = DatabaseConnection.findLatest(database, punishment.getUuid(), punishment.getIp(), punishment.getType(), punishment.getServer(), true, false, 32, null);
                    // The null-safe comparison skips the check when no earlier punishment exists
                    // or it is inactive, so getTime is only called on a non-null record. The check
                    // also requires the new time to be strictly later and the gap to be at most
                    // the limit.
                    if (Checks.areEqual(latest == null ? null : Boolean.valueOf(latest.isActive()), Boolean.valueOf(true)) && current > latest.getTime() && current - latest.getTime() <= duration) {
                        MessageSender utils = AbstractCommand.utils;
                        CharSequence message = (CharSequence)Messages.TEMPLATES.resolve(CommandUtils.strings[10], reason);
                        CharSequence placeholder = (CharSequence)CommandUtils.strings[11];
                        // Inside the limit this value is negative, and its absolute value divided
                        // by 1000 fills the placeholder. For example, a gap of 20000 with a
                        // duration of 60000 gives 20000 - 61000 = -41000, shown as 41.
                        long remaining = current - latest.getTime() - (duration + 1000);
                        utils.reply((Object)Placeholders.fill((CharSequence)Placeholders.replace(message, placeholder, Long.valueOf(Math.abs(remaining) / 1000)), latest));
                        throw new AbortException();
                    }
                    // Refuse when the same executor punished within the limit
                    Punishment previous = database.findLatestByExecutor(punishment.getExecutorUuid(), punishment.getType(), punishment.getServer());
                    // The same rule is applied to the latest punishment of this type and server by
                    // the same executor, so one executor cannot repeat it quickly against
                    // different targets.
                    if (Checks.areEqual(previous == null ? null : Boolean.valueOf(previous.isActive()), Boolean.valueOf(true)) && current > previous.getTime() && current - previous.getTime() <= duration) {
                        MessageSender utils = AbstractCommand.utils;
                        CharSequence message = (CharSequence)Messages.TEMPLATES.resolve(CommandUtils.strings[12], reason);
                        CharSequence placeholder = (CharSequence)CommandUtils.strings[13];
                        // The same arithmetic as the first check, measured from the executor's
                        // previous punishment.
                        long remaining = current - previous.getTime() - (duration + 1000);
                        utils.reply((Object)Placeholders.fill((CharSequence)Placeholders.replace(message, placeholder, Long.valueOf(Math.abs(remaining) / 1000)), previous));
                        throw new AbortException();
                    }
                }
            }
        }
    }

    /**
     * Passes if the target holds at least one of the permissions; an empty array always fails.
     */
    public static final void requireAnyPermission(@NotNull AbstractCommand command, @NotNull Sender target, @NotNull String[] permissions) {
        MessageSender utils = AbstractCommand.utils;
        boolean any = false;
        for (String permission : permissions) {
            if (target.hasPermission(permission)) {
                any = true;
                break;
            }
        }
        if (!any) {
            utils.reply((Object)Messages.NO_PERMISSION);
            throw new AbortException();
        }
    }

    /**
     * Throws through fetchPlayer when no record matches the name, so it never returns null.
     */
    public static final DatabaseRecord lookupTarget(@NotNull AbstractCommand command, @NotNull String name, boolean fallback) {
        DatabaseRecord record = CommandUtils.fetchPlayer(command, name);
        if (fallback) {
            String uuid = record.getUuid();
            Character version;
            // A version-4 UUID means the record can be looked up again by its UUID
            boolean online = uuid != null && (version = StringSearch.getOrNull((CharSequence)uuid, 14)) != null && version.charValue() == '4';
            // When the name is not already a UUID, the record is fetched again by its own UUID, so
            // the result reflects the UUID entry rather than the name match.
            if (online && !UuidParser.isUuid(name)) {
                String string = record.getUuid();
                Checks.checkNotNull((Object)string);
                return CommandUtils.fetchPlayer(command, string);
            }
        }
        return record;
    }

    public static final void checkPermission(@NotNull NamedCommand command, @NotNull String targetPermission) {
        // Checks the command's own sender.
        CommandUtils.checkPermission((AbstractCommand)command, command.getSender(), targetPermission);
    }

    public static final void removePunishment(@NotNull AbstractCommand command, @NotNull Punishment punishment) {
        DatabaseConnection database = (DatabaseConnection)command.getErrorHandler().getThreadLocal().get();
        Checks.checkNotNull(database);
        // The record is removed from the database first, then dropped from the in-memory sessions
        // of the command's context, so both stay in agreement.
        database.remove(punishment);
        PunishmentManager.INSTANCE.dropFromSessions(command.getContext(), punishment);
    }

    private static final DatabaseRecord fetchPlayer(AbstractCommand command, String name) {
        DatabaseConnection database2 = (DatabaseConnection)command.getErrorHandler().getThreadLocal().get();
        Checks.checkNotNull(database2);
        DatabaseRecord record = database2.lookupPlayer(name);
        if (record == null) {
            // notFound supplies the exception to throw, so a missing player ends the command
            // instead of returning null.
            throw AbstractCommand.utils.notFound();
        }
        return record;
    }

    public static void checkArgs$default(NamedCommand command, String[] args, CharSequence missing, int mask, Object marker) {
        // When bit value 2 is set, the missing-argument message is looked up under a key built
        // from the uppercased command name plus a fixed suffix.
        if ((mask & 2) != 0) {
            String name = command.getName().toUpperCase(Locale.ENGLISH);
            missing = (CharSequence)Messages.get(Checks.concat(name, (Object)CommandUtils.strings[19]));
        }
        CommandUtils.requireArguments(command, args, missing);
    }

    public static final String resolveTarget(@NotNull AbstractCommand command, @NotNull String raw) {
        // Only a name that UuidParser reports as type 0 is passed to the PlayerProvider; any other
        // input is returned unchanged.
        return UuidParser.parse(raw).type == 0 ? PlayerProvider.get().provide(raw) : raw;
    }

    public static final void requireArguments(@NotNull NamedCommand command, @NotNull String[] args, @NotNull CharSequence missing) {
        MessageSender utils = AbstractCommand.utils;
        // Only an empty array fails; the number or content of the arguments is not checked.
        if (args.length == 0) {
            utils.reply((Object)missing);
            throw new AbortException();
        }
    }

    public static final void send(@NotNull AbstractCommand command, @NotNull CharSequence message) {
        Sender sender = (Sender)AbstractCommand.utils.getCurrentSender().get();
        // With no current sender, the message is silently dropped.
        if (sender != null) {
            AbstractCommand.utils.send(sender, message);
        }
    }

    public static final void checkPermission(@NotNull AbstractCommand command, @NotNull Sender cause, @NotNull String targetPermission) {
        MessageSender utils = AbstractCommand.utils;
        // Unlike requireAnyPermission, this requires the single named permission.
        boolean denied = !cause.hasPermission(targetPermission);
        if (denied) {
            utils.reply((Object)Messages.NO_PERMISSION);
            throw new AbortException();
        }
    }

    public static final String[] mapCommandArgs(@NotNull MessageBundle bundle, @NotNull String alias, @NotNull String[] args) {
        String name = alias;
        int length = args.length;
        // One extra slot is added at the end. For example, two arguments give a three-element
        // result whose last element is chosen from the alias.
        String[] result = new String[length + 1];
        ArrayUtils.copyInto(args, result, 0, 0, 0, 14, null);
        // Up to two fixed prefixes are stripped in turn; the first one also marks the appended
        // value for a suffix later.
        boolean firstPrefix = StringSearch.startsWithDefault(name, CommandUtils.strings[21], false, 2, null);
        if (firstPrefix) {
            name = name.substring(CommandUtils.strings[21].length());
        }
        boolean secondPrefix = StringSearch.startsWithDefault(name, CommandUtils.strings[24], false, 2, null);
        if (secondPrefix) {
            name = name.substring(CommandUtils.strings[25].length());
        }
        // The alias decides the extra last argument
        if (name.equals(CommandUtils.strings[32])) {
            result[length] = CommandUtils.strings[37];
        } else if (name.equals(CommandUtils.strings[34])) {
            result[length] = CommandUtils.strings[39];
        } else if (name.equals(CommandUtils.strings[30])) {
            result[length] = CommandUtils.strings[41];
        } else if (name.equals(CommandUtils.strings[33])) {
            result[length] = CommandUtils.strings[38];
        } else if (name.equals(CommandUtils.strings[28])) {
            result[length] = CommandUtils.strings[40];
        } else if (name.equals(CommandUtils.strings[31])) {
            result[length] = CommandUtils.strings[36];
        } else if (name.equals(CommandUtils.strings[29])) {
            result[length] = CommandUtils.strings[35];
        } else {
            // An unknown alias that had the second prefix returns the original array with no extra
            // argument; otherwise a default value is appended.
            if (secondPrefix) {
                return args;
            }
            result[length] = CommandUtils.strings[42];
        }
        if (firstPrefix) {
            // The suffix is added to whichever value was chosen above, including the default.
            result[length] = Checks.concat(result[length], (Object)CommandUtils.strings[43]);
        }
        return result;
    }

    public static final Sender findSender(@NotNull AbstractCommand command, @NotNull String name) {
        // For input UuidParser reports as type 1, players are matched only by the normalized UUID
        // string, and null is returned when none matches.
        if (UuidParser.parse(name).type == 1) {
            Object[] senders = (Object[])command.getContext().getPlayers();
            for (int i = 0; i < senders.length; ++i) {
                Sender it = (Sender)senders[i];
                if (Checks.areEqual((Object)it.getUuid().toString(), (Object)UuidParser.normalize(name))) {
                    return it;
                }
            }
            return null;
        }
        String search = name;
        boolean caseInsensitive = command.getExecutor().getConfig().isCaseInsensitive();
        if (caseInsensitive) {
            search = search.toLowerCase(Locale.ENGLISH);
        }
        Sender partial = null;
        Object[] senders = (Object[])command.getContext().getPlayers();
        for (int i = 0; i < senders.length; ++i) {
            Sender player = (Sender)senders[i];
            String playerName = player.getName();
            if (caseInsensitive) {
                String lower = playerName.toLowerCase(Locale.ENGLISH);
                // Prefix matches are tried only when case-insensitive lookup is configured; each
                // later match replaces the earlier one, so the last prefix match in player order
                // is kept.
                if (StringSearch.startsWithDefault(lower, search, false, 2, null)) {
                    partial = player;
                }
            }
            // An exact match ignoring case returns at once, even when case-insensitive lookup is
            // off. For example, with players Alexa and Alex, "alex" returns Alex, while "al"
            // returns whichever of the two comes last.
            if (playerName.equalsIgnoreCase(search)) {
                return player;
            }
        }
        // Null when nothing matched, or when only prefix matches existed and case-insensitive
        // lookup is off.
        return partial;
    }

    public static final void checkArgs(@NotNull NamedCommand command, @NotNull String[] args, @Nullable CharSequence missing, int mask, @Nullable Object marker) {
        // Forwards so that callers passing a mask still get the default missing-argument message.
        CommandUtils.checkArgs$default(command, args, missing, mask, marker);
    }

    public static final String sanitizeName(@NotNull AbstractCommand command, @NotNull String raw) {
        // Forwards to resolveTarget with no other change.
        return CommandUtils.resolveTarget(command, raw);
    }

    public static final Sender findOnlinePlayer(@NotNull AbstractCommand command, @NotNull String name) {
        // Forwards to findSender, so it can return null.
        return CommandUtils.findSender(command, name);
    }

    public static final void reply(@NotNull AbstractCommand command, @NotNull CharSequence message) {
        // Forwards to send, which replies to the current sender.
        CommandUtils.send(command, message);
    }

    public static final void checkPermissions(@NotNull AbstractCommand command, @NotNull Sender target, @NotNull String[] permissions) {
        // Forwards to requireAnyPermission.
        CommandUtils.requireAnyPermission(command, target, permissions);
    }

    public static final void check(@NotNull AbstractCommand command, @NotNull Sender target, @NotNull String[] permissions) {
        // Forwards to requireAnyPermission.
        CommandUtils.requireAnyPermission(command, target, permissions);
    }

    // The server scope named after the target: the first argument past the first that is not a number; null for all
    @Nullable
    public static final String getServer(@NotNull AbstractCommand command, @NotNull Sender sender, @NotNull String[] args) {
        // Index 0 is skipped, so arrays of zero or one element give null.
        for (int i = 1; i < args.length; ++i) {
            if (!UuidParser.isLong(args[i])) {
                // Lowercasing with Locale.ENGLISH keeps the result independent of the platform's
                // default locale.
                return args[i].toLowerCase(Locale.ENGLISH);
            }
        }
        return null;
    }

    private static final void initStrings() {
        // Runs from the static initializer, so the table is filled before any method reads it.
        strings = new String[]{StringDecoder.decode("", -448750924), StringDecoder.decode("", 1938323468),
                StringDecoder.decode("", -639460754), StringDecoder.decode("", -1539899331),
                StringDecoder.decode("", -1508205591), StringDecoder.decode("", 1554214227),
                StringDecoder.decode("", 1739348686), StringDecoder.decode("", 403014357),
                StringDecoder.decode("", 2040612067), StringDecoder.decode("", 1408565035),
                StringDecoder.decode("", -2086014945), StringDecoder.decode("", 1737369169),
                StringDecoder.decode("", -104353729), StringDecoder.decode("", 1575871042),
                StringDecoder.decode("", 689302460), StringDecoder.decode("", -1014310216),
                StringDecoder.decode("", 1074833680), StringDecoder.decode("", -546687706),
                StringDecoder.decode("", -613566122), StringDecoder.decode("", -1531042949),
                StringDecoder.decode("", -305082406), StringDecoder.decode("", 365709926),
                StringDecoder.decode("", -2141203973), StringDecoder.decode("", -533171090),
                StringDecoder.decode("", 819757217), StringDecoder.decode("", 224742684),
                StringDecoder.decode("", 1930759054), StringDecoder.decode("", 641995081),
                StringDecoder.decode("", -2098576394), StringDecoder.decode("", 23720134),
                StringDecoder.decode("", -284807834), StringDecoder.decode("", -461276956),
                StringDecoder.decode("", -326986362), StringDecoder.decode("", -1347803243),
                StringDecoder.decode("", 878270480), StringDecoder.decode("", -852798116),
                StringDecoder.decode("", 1137965895), StringDecoder.decode("", -1181184299),
                StringDecoder.decode("", 272420598), StringDecoder.decode("", 1680670764),
                StringDecoder.decode("", 701752343), StringDecoder.decode("", -371332227),
                StringDecoder.decode("", -1573984722), StringDecoder.decode("", -1598276771)};
    }
}
