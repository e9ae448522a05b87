/*
 * Converts between player names and UUIDs by sending HTTP requests to a remote profile service and
 * parsing the JSON replies. fetchProfileName maps a UUID to a name, and fetchPlayerProfile maps a
 * name to a PlayerKey. Both methods use ten-second timeouts and close the reader through Closer.
 * When any Exception occurs, both log it at level 1 through the BansPlugin service and return a
 * fallback. insertDashes converts a UUID between its 32- and 36-character forms, and
 * isVersion3Uuid relies on it.
 */
package welsara;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

final class UuidFetcher {
    private static String[] strings;

    public final String fetchProfileName(@NotNull String uuid) {
        // A version 3 UUID is name-based, so no remote lookup is made and null is returned at
        // once.
        if (this.isVersion3Uuid(uuid)) {
            return null;
        }
        String uuidWithoutHyphens = this.replaceDashes(uuid);

        try {
            URLConnection connection = new URL(UuidConverter.getBase(), Checks.concat(strings[0], uuidWithoutHyphens)).openConnection();
            if (connection == null) {
                throw new NullPointerException(strings[1]);
            }

            // The cast needs an HTTP connection; a ClassCastException here reaches the outer
            // handler, which logs it and returns null.
            HttpURLConnection httpsConnection = (HttpURLConnection) connection;
            // The same 10000 ms applies to connecting and to reading, so a stalled service ends
            // the lookup instead of blocking the caller.
            int timeout = 10000;
            httpsConnection.setConnectTimeout(timeout);
            httpsConnection.setReadTimeout(timeout);
            InputStream inputStream = httpsConnection.getInputStream();
            Charset charset = StandardCharsets.UTF_8;
            Reader reader = new InputStreamReader(inputStream, charset);
            int bufferSize = 512;
            // An InputStreamReader is never a BufferedReader, so this always wraps it in a buffer
            // of 512 characters.
            Closeable closeable = (Closeable) (reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, bufferSize));
            Throwable failure = null;

            try {
                BufferedReader bufferedReader = (BufferedReader) closeable;
                Object parsed = UuidConverter.getParser().parse((Reader) bufferedReader);
                if (parsed == null) {
                    throw new NullPointerException(strings[2]);
                }

                JsonObject response = (JsonObject) parsed;
                Object nameValue = response.get(strings[3]);
                String nameString = nameValue instanceof String ? (String) nameValue : null;
                // Only a string name counts as success; a missing or non-string field falls
                // through to return null after the reader is closed.
                if (nameString != null) {
                    // Any exception thrown by this check is rethrown by the inner catch and logged
                    // by the outer one, so the method returns null instead of the name.
                    UuidConverter.Companion.checkResponse(response);
                    return nameString;
                }
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                Closer.close(closeable, failure);
            }

            return null;
        } catch (Exception e) {
            ((BansPlugin) Services.INSTANCE.getPlugin().getInstance(BansPlugin.class)).logIfLevel((byte) 1, e);
        }

        return null;
    }

    private UuidFetcher() {
    }

    public UuidFetcher(DefaultConstructorMarker marker) {
        this();
    }

    private final void checkResponse(JsonObject response) {
        Object errorValue = response.get(strings[11]);
        String error = errorValue instanceof String ? (String) errorValue : null;
        Object messageValue = response.get(strings[12]);
        String errorMessage = messageValue instanceof String ? (String) messageValue : null;
        Boolean isEmpty;
        // isEmpty stays null when there is no string error, and null never equals false; a
        // zero-length error gives true and also passes.
        if (error == null) {
            isEmpty = null;
        } else {
            isEmpty = error.length() == 0;
        }

        // a present, non-empty error field means the request failed
        if (Checks.areEqual(isEmpty, Boolean.valueOf(false))) {
            throw new RuntimeException(errorMessage);
        }
    }

    /**
     * Follows the same request, timeout and close steps as fetchProfileName but needs both a name
     * and an id string in the reply. Any incomplete reply or caught Exception ends in
     * Profiles.empty() rather than null.
     */
    public final PlayerKey fetchPlayerProfile(@NotNull String name) {
        try {
            URLConnection connection = new URL(UuidConverter.getBase(), Checks.concat(strings[4], name)).openConnection();
            if (connection == null) {
                throw new NullPointerException(strings[5]);
            }

            HttpURLConnection httpsConnection = (HttpURLConnection) connection;
            int timeout = 10000;
            httpsConnection.setConnectTimeout(timeout);
            httpsConnection.setReadTimeout(timeout);
            InputStream inputStream = httpsConnection.getInputStream();
            Charset charset = StandardCharsets.UTF_8;
            Reader reader = new InputStreamReader(inputStream, charset);
            int bufferSize = 512;
            Closeable closeable = (Closeable) (reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, bufferSize));
            Throwable failure = null;

            try {
                BufferedReader bufferedReader = (BufferedReader) closeable;
                Object parsed = UuidConverter.getParser().parse((Reader) bufferedReader);
                if (parsed == null) {
                    throw new NullPointerException(strings[6]);
                }

                JsonObject response = (JsonObject) parsed;
                Object nameValue = response.get(strings[7]);
                String nameString = nameValue instanceof String ? (String) nameValue : null;
                Object uuidValue = response.get(strings[8]);
                String uuidString = uuidValue instanceof String ? (String) uuidValue : null;
                if (nameString != null && uuidString != null) {
                    UuidConverter.Companion.checkResponse(response);
                    // The id is given dashes first because UUID.fromString needs the dashed form;
                    // a malformed id throws IllegalArgumentException, which is logged and gives
                    // the empty profile.
                    return new PlayerKey(nameString, UUID.fromString(UuidConverter.Companion.insertDashes(uuidString)));
                }
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                Closer.close(closeable, failure);
            }
        } catch (Exception e) {
            ((BansPlugin) Services.INSTANCE.getPlugin().getInstance(BansPlugin.class)).logIfLevel((byte) 1, e);
        }

        return Profiles.empty();
    }

    /**
     * Returns null when matchesCurrent is true for the fetched key, otherwise returns the key
     * itself, which may be the empty profile.
     */
    public final PlayerKey fetchValidProfile(@NotNull String name) {
        PlayerKey profileKey = this.fetchPlayerProfile(name);
        return !profileKey.matchesCurrent() ? profileKey : null;
    }

    public final String replaceDashes(@NotNull String uuid) {
        // Only a 36-character input is rewritten through StringReplacer with two fixed strings;
        // any other length is returned untouched.
        return uuid.length() != 36 ? uuid : StringReplacer.HELPER.format(uuid, strings[9], strings[10]);
    }

    public final String insertDashes(@NotNull String uuidWithoutDashes) {
        // Input that is not exactly 32 characters long, whether already dashed or malformed, is
        // returned unchanged.
        if (uuidWithoutDashes.length() != 32) {
            return uuidWithoutDashes;
        } else {
            StringBuilder builder = new StringBuilder(36);
            int charIndex = 0;
            int segmentPosition = 0;
            int segmentIndex = 0;
            // segments of 8-4-4-4-12 characters
            int segmentLength = 8;
            int i = 0;

            for (int len = uuidWithoutDashes.length(); i < len; ) {
                char c = uuidWithoutDashes.charAt(i);
                i++;
                charIndex++;
                builder.append(c);
                // After 8 characters a dash is added and segmentIndex becomes 1, which sets the
                // length to 4. After characters 12, 16 and 20 it becomes 2, 3 and 4, and at 4 the
                // length becomes 12. The last segment ends at character 32, so no trailing dash is
                // added, giving 8-4-4-4-12.
                if (++segmentPosition >= segmentLength) {
                    segmentPosition = 0;
                    if (charIndex < 32) {
                        builder.append('-');
                    }

                    if (++segmentIndex == 1) {
                        segmentLength = 4;
                        continue;
                    }

                    if (segmentIndex >= 4) {
                        segmentLength = 12;
                    }
                }
            }

            return builder.toString();
        }
    }

    public final boolean isVersion3Uuid(@NotNull String uuid) {
        String uuidWithDashes = this.insertDashes(uuid);
        // Index 14 is the first character of the third dashed group, the version digit; input that
        // cannot reach 36 characters never counts as version 3.
        return uuidWithDashes.length() == 36 && uuidWithDashes.charAt(14) == '3';
    }

    private static final void initStrings() {
        strings = new String[]{StringCipher.decode("", -1020955412), StringCipher.decode("", 658490969), StringCipher.decode("", 774802997), StringCipher.decode("", 1216370746), StringCipher.decode("", 1659959087), StringCipher.decode("", -1298345143), StringCipher.decode("", -1672983768), StringCipher.decode("", -502384453), StringCipher.decode("", -1865364389), StringCipher.decode("", -298581393), StringCipher.decode("", -1076370846), StringCipher.decode("", 1612619313), StringCipher.decode("", 1266199281)};
    }

    static {
        initStrings();
    }
}
