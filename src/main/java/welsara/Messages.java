package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.Yaml;

// A message that players or staff see, by its key in messages.yml (defaults: the one in the jar); the text is
// re-read with the file (BansPlugin.loadConfig), with '&' colour codes translated.
final class Messages implements CharSequence {
    private static final Map<String, String> texts = new ConcurrentHashMap<>();

    static {
        try {
            read(ResourceWriter.openResource("messages.yml"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final Messages ACCOUNTS_ENTRY = new Messages("ACCOUNTS_ENTRY");
    static final Messages ACCOUNTS_HEADER = new Messages("ACCOUNTS_HEADER");
    static final Messages ACCOUNTS_RESTRICTED = new Messages("ACCOUNTS_RESTRICTED");
    static final Messages ACTIVE_SUFFIX = new Messages("ACTIVE_SUFFIX");
    static final Messages INACTIVE_SUFFIX = new Messages("INACTIVE_SUFFIX");
    static final Messages ALERT = new Messages("ALERT");
    static final Messages COUNT = new Messages("COUNT");
    static final Messages BLOCKED = new Messages("BLOCKED");
    static final Messages BUSY = new Messages("BUSY");
    static final Messages CONSOLE_ONLY = new Messages("CONSOLE_ONLY");
    static final Messages COUNT_RESULT = new Messages("COUNT_RESULT");
    static final Messages COUNT_USAGE = new Messages("COUNT_USAGE");
    static final Messages DATABASE_OFFLINE = new Messages("DATABASE_OFFLINE");
    static final Messages DATABASE_UNAVAILABLE = new Messages("DATABASE_UNAVAILABLE");
    static final Messages EMPTY = new Messages("EMPTY");
    static final Messages HISTORY_USAGE = new Messages("HISTORY_USAGE");
    static final Messages IMPORT_FINISHED = new Messages("IMPORT_FINISHED");
    static final Messages JOIN_ALERT = new Messages("JOIN_ALERT");
    static final Messages LOOKUP_COUNT = new Messages("LOOKUP_COUNT");
    static final Messages LOOKUP_RESULT = new Messages("LOOKUP_RESULT");
    static final Messages LOOKUP_RESULT_DETAILED = new Messages("LOOKUP_RESULT_DETAILED");
    static final Messages LOOKUP_USAGE = new Messages("LOOKUP_USAGE");
    static final Messages MIGRATION_COPIED = new Messages("MIGRATION_COPIED");
    static final Messages MIGRATION_DONE = new Messages("MIGRATION_DONE");
    static final Messages MIGRATION_SKIPPED = new Messages("MIGRATION_SKIPPED");
    static final Messages MIGRATION_STARTED = new Messages("MIGRATION_STARTED");
    static final Messages MISSING_ARGUMENT = new Messages("MISSING_ARGUMENT");
    static final Messages NOTICE = new Messages("NOTICE");
    static final Messages NOTICE_ALERT = new Messages("NOTICE_ALERT");
    static final Messages NOT_FOUND = new Messages("NOT_FOUND");
    static final Messages NO_ACCOUNTS = new Messages("NO_ACCOUNTS");
    static final Messages NO_PERMISSION = new Messages("NO_PERMISSION");
    static final Messages PERMANENT = new Messages("PERMANENT");
    static final Messages TEMPORARY = new Messages("TEMPORARY");
    static final Messages PLAYER_ONLY = new Messages("PLAYER_ONLY");
    static final Messages PUNISHED = new Messages("PUNISHED");
    static final Messages PUNISHMENTS_HEADER = new Messages("PUNISHMENTS_HEADER");
    static final Messages RECORD_INFO = new Messages("RECORD_INFO");
    static final Messages RELOAD_FAILED = new Messages("RELOAD_FAILED");
    static final Messages RELOAD_FAILED_DETAIL = new Messages("RELOAD_FAILED_DETAIL");
    static final Messages RELOAD_FAILED_SUFFIX = new Messages("RELOAD_FAILED_SUFFIX");
    static final Messages RELOAD_OFFLINE = new Messages("RELOAD_OFFLINE");
    static final Messages RELOAD_SUCCESS = new Messages("RELOAD_SUCCESS");
    static final Messages SCAN_ENTRY = new Messages("SCAN_ENTRY");
    static final Messages SCAN_HEADER = new Messages("SCAN_HEADER");
    static final Messages TEMPLATE = new Messages("TEMPLATE");
    static final Messages TEMPLATES = new Messages("TEMPLATES");
    static final Messages UNKNOWN_COMMAND = new Messages("UNKNOWN_COMMAND");
    static final Messages chatCleared = new Messages("chatCleared");
    static final Messages commandError = new Messages("commandError");
    static final Messages contextNotice = new Messages("contextNotice");
    static final Messages expired = new Messages("expired");
    static final Messages firstKeyword = new Messages("firstKeyword");
    static final Messages secondKeyword = new Messages("secondKeyword");
    static final Messages thirdKeyword = new Messages("thirdKeyword");
    static final Messages importStatus = new Messages("importStatus");
    static final Messages lookupDisabled = new Messages("lookupDisabled");
    static final Messages lookupFailed = new Messages("lookupFailed");
    static final Messages lookupNoData = new Messages("lookupNoData");
    static final Messages lookupResult = new Messages("lookupResult");
    static final Messages missingMessage = new Messages("missingMessage");
    static final Messages noActiveTask = new Messages("noActiveTask");
    static final Messages noExpiry = new Messages("noExpiry");
    static final Messages noValue = new Messages("noValue");
    static final Messages pendingEntry = new Messages("pendingEntry");
    static final Messages pendingHeader = new Messages("pendingHeader");
    static final Messages permanentMessage = new Messages("permanentMessage");
    static final Messages temporaryMessage = new Messages("temporaryMessage");
    static final Messages permissionNotice = new Messages("permissionNotice");
    static final Messages pluginNotice = new Messages("pluginNotice");
    static final Messages primaryText = new Messages("primaryText");
    static final Messages secondaryText = new Messages("secondaryText");
    static final Messages restrictedServer = new Messages("restrictedServer");
    static final Messages templateWithReason = new Messages("templateWithReason");
    static final Messages templateWithoutReason = new Messages("templateWithoutReason");
    static final Messages toggleAdded = new Messages("toggleAdded");
    static final Messages toggleRemoved = new Messages("toggleRemoved");
    static final Messages toggleDisabled = new Messages("toggleDisabled");
    static final Messages toggleEnabled = new Messages("toggleEnabled");

    private final String key;

    private Messages(@NotNull String key) {
        this.key = key;
    }

    // Reads the file over the defaults.
    static void load(@NotNull File file) throws IOException {
        texts.clear();
        read(ResourceWriter.openResource("messages.yml"));
        read(new FileInputStream(file));
    }

    private static void read(@Nullable InputStream stream) throws IOException {
        if (stream == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Object values = new Yaml().load(reader);
            if (values instanceof Map) {
                ((Map<?, ?>) values).forEach((key, value) -> texts.put(String.valueOf(key), colorize(String.valueOf(value))));
            }
        }
    }

    // The message under any key of the file; a key that it lacks shows as itself.
    @NotNull
    static Messages get(@NotNull String key) {
        return new Messages(key);
    }

    @NotNull
    static Messages forType(@NotNull PunishmentType type) {
        return get("TYPE_" + type.name());
    }

    // The settings object that stands for "none loaded": callers compare the plugin's session with it.
    @Nullable
    static DatabaseConfig get(@NotNull BansPlugin plugin, boolean reload, boolean quiet) {
        return null;
    }

    @Nullable
    static DatabaseConfig build(@NotNull BansPlugin plugin, boolean reload, boolean quiet) {
        return get(plugin, reload, quiet);
    }

    // '&' colour codes to section signs.
    static String colorize(@Nullable String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == '&' && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00a7';
            }
        }
        return new String(chars);
    }

    static String format(@Nullable String text) {
        return colorize(text);
    }

    // A text with its colour codes stripped or translated.
    @Nullable
    static String resolve(@Nullable String text, boolean strip, boolean translate) {
        if (text == null) {
            return null;
        }
        String result = translate ? colorize(text) : text;
        return strip ? result.replaceAll("[\u00a7&][0-9a-fk-orA-FK-OR]", "") : result;
    }

    @Nullable
    static String resolve(@Nullable String text) {
        return resolve(text, false, true);
    }

    // The text with a placeholder replaced (an empty placeholder replaces nothing).
    @NotNull
    public String replace(@NotNull String placeholder, @Nullable Object value) {
        String text = toString();
        return placeholder.isEmpty() ? text : text.replace(placeholder, String.valueOf(value));
    }

    public String withValue(@NotNull String placeholder, @Nullable Object value) {
        return replace(placeholder, value);
    }

    public String format(@NotNull String placeholder, @Nullable Object value) {
        return replace(placeholder, value);
    }

    public String resolve(@NotNull String placeholder, @Nullable Object value) {
        return replace(placeholder, value);
    }

    public String select(@NotNull String placeholder, @Nullable Object value) {
        return replace(placeholder, value);
    }

    public String append(@Nullable CharSequence text) {
        return toString() + (text == null ? "" : text);
    }

    @Override
    public String toString() {
        return texts.getOrDefault(this.key, this.key);
    }

    @Override
    public int length() {
        return toString().length();
    }

    @Override
    public char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }
}
