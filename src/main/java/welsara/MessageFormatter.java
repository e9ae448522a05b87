/*
 * Fills placeholder patterns in message text, taking each pattern from a string table that the
 * static initializer builds. Entry points that need a DatabaseConnection either take one or fetch
 * the current one from the ErrorHandler service, and they lead into formatFields,
 * applyReplacements or PunishmentNotifier.buildMessage. formatFields fills per-player fields, then
 * applyReplacements fills database counts, then TextPostProcessor finishes the result.
 * replaceIfContains evaluates a Condition only when its pattern is present, while replaceMatches
 * always substitutes a given value.
 */
package welsara;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MessageFormatter {
    /**
     * Shared by every method and filled once from the static initializer, so it is populated
     * before any method can read it.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    /**
     * Fills only the database count placeholders, using whatever connection the ErrorHandler
     * service supplies at call time; with a null connection applyReplacements logs and returns the
     * text unchanged.
     */
    public static final CharSequence applyConfiguredReplacements(@NotNull CharSequence message) {
        var storage = (ErrorHandler) Services.INSTANCE.getPlugin().getService(ErrorHandler.class);
        return applyReplacements(message, (DatabaseConnection) storage.databaseSuppliers().get());
    }

    /**
     * The connection is fetched even when sender is null; in that case the original message object
     * is returned, not a String copy.
     */
    public static final CharSequence applyOptionalTemplate(@NotNull CharSequence message, @Nullable Sender sender) {
        var storage = (ErrorHandler) Services.INSTANCE.getPlugin().getService(ErrorHandler.class);
        var database = (DatabaseConnection) storage.databaseSuppliers().get();
        if (sender != null) {
            return applyTemplate(sender, message, database);
        }
        return message;
    }

    /**
     * Mode 0 resolves the sender's own prefix and suffix, and any other mode blanks the strings[3]
     * pattern and inserts the server name for strings[4]. The sender's name, display name, id
     * string and server name then go through formatFields, so player fields and counts are applied
     * after these.
     */
    public static final String applyTemplate(@NotNull Sender sender, @NotNull CharSequence message, @Nullable DatabaseConnection database) {
        var result = message.toString();
        String output;
        if (Services.INSTANCE.getPlugin().getMode() == 0) {
            output = replaceIfContains(replaceIfContains(result, strings[1], new SenderPrefixSupplier(sender)), strings[2], new SenderSuffixSupplier(sender));
        } else {
            output = replaceIfContains(replaceIfContains(result, strings[3], EmptyStringSupplier.INSTANCE), strings[4], ServerNameSupplier.INSTANCE);
        }
        return formatFields(sender.getName(), sender.getDisplayName(), sender.getIdString(), sender.getServerName(), output, database);
    }

    /**
     * Searches for the pattern joined with strings[48] rather than the bare pattern; matchesTarget
     * uses this as its second test.
     */
    public static final boolean containsText(@NotNull CharSequence message, @NotNull CharSequence pattern) {
        return StringSearch.contains(message, (CharSequence) StringSearch.combine(strings[48], pattern), false, 2, null);
    }

    /**
     * The Condition's apply() runs only after matchesTarget succeeds, so a supplier's lookup is
     * skipped when its placeholder is absent; otherwise the text comes back as a String with no
     * change.
     */
    public static final String replaceIfContains(@NotNull CharSequence message, @NotNull CharSequence pattern, @NotNull Condition replacementText) {
        if (matchesTarget(message, pattern)) {
            return replaceMatches(message, pattern, replacementText.apply());
        }
        return message.toString();
    }

    /**
     * Joins strings[0] with the given pattern before TextReplacers.DEFAULT replaces it, so every
     * pattern in this class is replaced in that combined form.
     */
    public static final String replaceMatches(@NotNull CharSequence input, @NotNull CharSequence regex, @Nullable Object replacement) {
        TextReplacer replacer = TextReplacers.DEFAULT;
        return replacer.replace(input, (CharSequence) StringSearch.combine(strings[0], regex), replacement);
    }

    /**
     * Goes through the DatabaseRecord overload of formatFields, which uses the record's name as
     * both name and display name.
     */
    public static final CharSequence applyServerVariables(@NotNull CharSequence message, @NotNull DatabaseRecord record) {
        var storage = (ErrorHandler) Services.INSTANCE.getPlugin().getService(ErrorHandler.class);
        return formatFields(record, message, (DatabaseConnection) storage.databaseSuppliers().get());
    }

    /**
     * A null punishment or empty input returns input unchanged. Otherwise a null connection is
     * logged with strings[49] and input returned as is; only a non-null connection lets
     * PunishmentNotifier.buildMessage build the text.
     */
    public static final CharSequence applyPlaceholders(@NotNull CharSequence input, @Nullable Punishment punishment) {
        if (punishment != null && !StringSearch.isEmpty(input)) {
            var notifier = (PunishmentNotifier) Services.INSTANCE.getPlugin().getService(PunishmentNotifier.class);
            var storage = (ErrorHandler) Services.INSTANCE.getPlugin().getService(ErrorHandler.class);
            var fetched = (DatabaseConnection) storage.databaseSuppliers().get();
            if (fetched == null) {
                BansPlugin.log((BansPlugin) Services.INSTANCE.getPlugin().getService(BansPlugin.class), strings[49], 0, 2, null);
                return input;
            } else {
                return notifier.buildMessage(punishment, input, fetched);
            }
        }
        return input;
    }

    /**
     * Arguments map by position onto formatFields: playerName as name, serverName as display name,
     * gameMode as uuid and dimension as server, so gameMode takes the UUID branch there only if
     * isUuid accepts it.
     */
    public static final CharSequence applyPlayerFields(@NotNull CharSequence message, @Nullable String playerName, @Nullable String serverName, @Nullable String gameMode, @Nullable String dimension) {
        var lite = (ErrorHandler) Services.INSTANCE.getPlugin().getService(ErrorHandler.class);
        return (CharSequence) formatFields(playerName, serverName, gameMode, dimension, message, (DatabaseConnection) lite.databaseSuppliers().get());
    }

    public static final String applyReplacements(@NotNull CharSequence message, @Nullable DatabaseConnection database) {
        var normalizedMessage = message.toString();
        // No count supplier can run without a connection, so the strings[19] message is logged and
        // the text returned untouched.
        if (database == null) {
            BansPlugin.log((BansPlugin) Services.INSTANCE.getPlugin().getService(BansPlugin.class), strings[19], 0, 2, null);
            return normalizedMessage;
        }
        // Each step reassigns normalizedMessage, so if one supplier throws, earlier replacements
        // survive: a failure at the third (active mutes) returns text with both active ban counts
        // filled and the later placeholders left in place. The exception goes to the connection's
        // error logger instead of propagating.
        try {
            normalizedMessage = replaceIfContains(normalizedMessage, strings[20], new ActiveBanCountSupplier(database));
            normalizedMessage = replaceIfContains(normalizedMessage, strings[21], new ActiveIpBanCountSupplier(database));
            normalizedMessage = replaceIfContains(normalizedMessage, strings[22], new ActiveMuteCountSupplier(database));
            normalizedMessage = replaceIfContains(normalizedMessage, strings[23], new BanCountSupplier(database));
            normalizedMessage = replaceIfContains(normalizedMessage, strings[24], new WarningCountSupplier(database));
            normalizedMessage = replaceIfContains(normalizedMessage, strings[25], new KickCountSupplier(database));
            normalizedMessage = replaceIfContains(normalizedMessage, strings[26], new MuteCountSupplier(database));
        } catch (Exception e) {
            database.getErrorLogger().report(e);
        }
        return normalizedMessage;
    }

    /**
     * Runs a chain of twelve replacements: strings[29] to strings[37] all get the same
     * combine(strings[28], strings[27]) value, while strings[38], strings[41] and strings[44] each
     * get their own pair. Each step sees the previous output, so an inserted value is visible to
     * later patterns.
     */
    public static final String normalizeText(@NotNull CharSequence rawText) {
        var replacementText = strings[27];
        var replacement = StringSearch.combine(strings[28], replacementText);
        CharSequence processedText = rawText;
        processedText = replaceMatches(processedText, strings[29], replacement);
        processedText = replaceMatches(processedText, strings[30], replacement);
        processedText = replaceMatches(processedText, strings[31], replacement);
        processedText = replaceMatches(processedText, strings[32], replacement);
        processedText = replaceMatches(processedText, strings[33], replacement);
        processedText = replaceMatches(processedText, strings[34], replacement);
        processedText = replaceMatches(processedText, strings[35], replacement);
        processedText = replaceMatches(processedText, strings[36], replacement);
        processedText = replaceMatches(processedText, strings[37], replacement);
        processedText = replaceMatches(processedText, strings[38], StringSearch.combine(strings[40], strings[39]));
        processedText = replaceMatches(processedText, strings[41], StringSearch.combine(strings[43], strings[42]));
        return replaceMatches(processedText, strings[44], (CharSequence) StringSearch.combine(strings[46], strings[45]));
    }

    /**
     * Returns StringSearch.combine of strings[47] and the input; the input is not scanned here.
     */
    public static final CharSequence stripFormatting(@NotNull CharSequence input) {
        return (CharSequence) StringSearch.combine(strings[47], input);
    }

    /**
     * Both tests must pass: the bare target must appear and containsText must find its strings[48]
     * form; the && skips the second search when the first fails.
     */
    public static final boolean matchesTarget(@NotNull CharSequence value, @NotNull CharSequence target) {
        return StringSearch.contains(value, target, false, 2, null) && containsText(value, target);
    }

    public static final String formatFields(@NotNull DatabaseRecord line, @NotNull CharSequence value, @Nullable DatabaseConnection database) {
        return formatFields(line.getName(), line.getName(), line.getUuid(), line.getServer(), value, database);
    }

    /**
     * Empty input returns at once, skipping counts and post-processing for it.
     */
    public static final String formatFields(@Nullable String name, @Nullable String displayName, @Nullable String uuid, @Nullable String server, @NotNull CharSequence message, @Nullable DatabaseConnection database) {
        var plugin = (BansPlugin) Services.INSTANCE.getPlugin().getService(BansPlugin.class);
        var expression = message.toString();
        if (StringSearch.isEmpty(expression)) {
            return expression;
        }
        var output = expression;
        // The strings[5] lookup is evaluated only when present, while the name and uuid patterns
        // are replaced unconditionally, passing a null name or uuid through as is.
        output = replaceIfContains(output, strings[5], new KeyedValueSupplier(plugin, server));
        output = replaceMatches(output, strings[6], name);
        output = replaceMatches(output, strings[7], name);
        output = replaceMatches(output, strings[8], uuid);
        // Patterns 10 to 18 are filled only when the strings[9] form occurs; otherwise they stay
        // in the text.
        if (containsText(output, strings[9])) {
            // The session's display-name setting decides whether strings[14] and strings[18] get
            // the display name or the plain name.
            var resolvedName = plugin.getSession().useDisplayNames() ? displayName : name;
            // isUuid also accepts 32-character unhyphenated values, which UUID.fromString rejects
            // with IllegalArgumentException; that case is logged and both prefix and suffix
            // patterns stay unreplaced.
            if (Services.INSTANCE.getPlugin().getMode() == 0 && uuid != null && UuidParser.isUuid(uuid)) {
                try {
                    var uuidValue = UUID.fromString(uuid);
                    output = replaceIfContains(output, strings[10], new ChatPrefixSupplier(uuidValue));
                    output = replaceIfContains(output, strings[11], new ChatSuffixSupplier(uuidValue));
                } catch (IllegalArgumentException e) {
                    BansPlugin.log(plugin, e, 0, 2, null);
                }
            } else {
                // Outside mode 0, or without a UUID-shaped id, strings[12] and strings[13] get
                // NameSupplier and EmptySuffixSupplier instead of the chat lookups.
                output = replaceIfContains(output, strings[12], NameSupplier.INSTANCE);
                output = replaceIfContains(output, strings[13], EmptySuffixSupplier.INSTANCE);
            }
            output = replaceMatches(output, strings[14], resolvedName);
            output = replaceMatches(output, strings[15], name);
            output = replaceMatches(output, strings[16], uuid);
            output = replaceMatches(output, strings[17], server);
            output = replaceMatches(output, strings[18], resolvedName);
        }
        // Counts are resolved last, so values inserted above are visible to them, and the
        // post-processor sees the fully substituted text.
        return TextPostProcessor.process(applyReplacements(output, database));
    }

    // The names that callers give the members above.
    public static final CharSequence formatHeader(@NotNull CharSequence message) {
        return applyConfiguredReplacements(message);
    }

    public static final CharSequence formatSender(@NotNull CharSequence message, @Nullable Sender sender) {
        return applyOptionalTemplate(message, sender);
    }

    public static final CharSequence formatRecord(@NotNull CharSequence message, @NotNull DatabaseRecord record) {
        return applyServerVariables(message, record);
    }

    public static final CharSequence formatPunishment(@NotNull CharSequence message, @Nullable Punishment punishment) {
        return applyPlaceholders(message, punishment);
    }

    /**
     * With a String message, the static type of the second argument picks between this overload
     * and the DatabaseConnection one below.
     */
    public static final CharSequence format(@NotNull CharSequence message, @Nullable Punishment punishment) {
        return applyPlaceholders(message, punishment);
    }

    public static final String format(@NotNull String message, @Nullable DatabaseConnection database) {
        return applyReplacements(message, database);
    }

    public static final String formatFor(@NotNull Sender sender, @NotNull CharSequence message, @Nullable DatabaseConnection database) {
        return applyTemplate(sender, message, database);
    }

    public static final String formatWith(@Nullable String name, @Nullable String displayName, @Nullable String uuid, @Nullable String server, @NotNull CharSequence message, @Nullable DatabaseConnection database) {
        return formatFields(name, displayName, uuid, server, message, database);
    }

    /**
     * replace and replacePlaceholder reach the same replaceMatches call, differing only in
     * accepting any Object or just a String.
     */
    public static final String replace(@NotNull CharSequence message, @NotNull CharSequence placeholder, @Nullable Object value) {
        return replaceMatches(message, placeholder, value);
    }

    public static final String replacePlaceholder(@NotNull CharSequence message, @NotNull CharSequence placeholder, @Nullable String value) {
        return replaceMatches(message, placeholder, value);
    }

    /**
     * Unlike replace, the value is a Condition evaluated only when the placeholder matches.
     */
    public static final String withCondition(@NotNull CharSequence message, @NotNull CharSequence placeholder, @NotNull Condition value) {
        return replaceIfContains(message, placeholder, value);
    }

    /**
     * Methods read fixed positions, so inserting, removing or reordering an entry shifts every
     * later placeholder.
     */
    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -1630750225), StringDecoder.decode("", -1155301269), StringDecoder.decode("", -212619074),
                StringDecoder.decode("", -1378965087),
                StringDecoder.decode("", -2112404220), StringDecoder.decode("", 2106402320), StringDecoder.decode("", -646499099),
                StringDecoder.decode("", 4299335),
                StringDecoder.decode("", 1763727573), StringDecoder.decode("", 1387119959), StringDecoder.decode("", -276066897),
                StringDecoder.decode("", 1124089490),
                StringDecoder.decode("", 1357511188), StringDecoder.decode("", -811137399), StringDecoder.decode("", -653839117),
                StringDecoder.decode("", -791822110),
                StringDecoder.decode("", 1489908584), StringDecoder.decode("", -854378221), StringDecoder.decode("", -1055364200),
                StringDecoder.decode("", 65108007),
                StringDecoder.decode("", -522550386), StringDecoder.decode("", 1301408074), StringDecoder.decode("", -1203309702),
                StringDecoder.decode("", -586592252),
                StringDecoder.decode("", 1530167094), StringDecoder.decode("", 1806847489), StringDecoder.decode("", -1762250216),
                StringDecoder.decode("", 86408620),
                StringDecoder.decode("", -831213868), StringDecoder.decode("", 1937113307), StringDecoder.decode("", 2138259259),
                StringDecoder.decode("", -1751864595),
                StringDecoder.decode("", -722340675), StringDecoder.decode("", -1407309933), StringDecoder.decode("", -110915929),
                StringDecoder.decode("", 954637362),
                StringDecoder.decode("", -530898929), StringDecoder.decode("", 1900453202), StringDecoder.decode("", 397619581),
                StringDecoder.decode("", 2110300391),
                StringDecoder.decode("", -22726292), StringDecoder.decode("", -632386972),
                StringDecoder.decode("", 1665456796), StringDecoder.decode("", 126626953), StringDecoder.decode("", 64485898),
                StringDecoder.decode("", -738588604),
                StringDecoder.decode("", 708602204), StringDecoder.decode("", -732819500), StringDecoder.decode("", -1662995608),
                StringDecoder.decode("", 393281901)};
    }
}
