/*
 * Imports bans from a JSON file into the punishment database. importFromDatabase reads the whole
 * file as UTF-8 and parses it into a list of objects. It turns each entry that has a reason into a
 * BAN punishment and adds it only when the UUID has no record yet, counting each insert. For
 * entries with both a name and a UUID it then runs a SyncTask.
 */
package welsara;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

public final class FileImporter extends Importer {
    private static String[] strings;

    static {
        initStrings();
    }

    public FileImporter(@NotNull LitePlugin context) {
        super(context, strings[0]);
    }

    @Override
    public boolean matchesTable(@NotNull String type) {
        return super.matchesTable(type) || StringSearch.containsText(type, strings[1], false, 2, null)
                || StringSearch.containsText(type, strings[2], false, 2, null);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection conn, boolean importIpBans) {
        // The table name, sender, connection and IP-ban flag are not read; the input is the fixed
        // file strings[3].
        try {
            File file = new File(strings[3]);
            Charset charset = StandardCharsets.UTF_8;
            InputStream stream = new FileInputStream(file);
            Reader reader = new InputStreamReader(stream, charset);
            BufferedReader bufferedReader = reader instanceof BufferedReader ? (BufferedReader) reader
                    : new BufferedReader(reader, 8192);
            Closeable closeable = bufferedReader;
            Throwable cause = null;
            try {
                // The file is read fully and its lines are rejoined with strings[4] before
                // parsing. A null parse result or a null element throws NullPointerException, and
                // elements that are not JSON objects fail the cast.
                Object parsed = JsonUtil.parse(ArrayUtils.join(TextReader.readList(bufferedReader),
                        (CharSequence) strings[4], null, null, 0, null, null, 62, null));
                if (parsed == null) {
                    throw new NullPointerException(strings[5]);
                }
                JsonList entries = (JsonList) parsed;
                // A single format instance, local to this call, parses both the creation time and
                // the expiry of each entry.
                DateFormat df = new SimpleDateFormat(strings[6]);
                for (Object element : entries) {
                    if (element == null) {
                        throw new NullPointerException(strings[7]);
                    }
                    JsonObject entry = (JsonObject) element;
                    String name = (String) entry.get(strings[8]);
                    String uuid = (String) entry.get(strings[9]);
                    long createdOnTime = df.parse((String) entry.get(strings[10])).getTime();
                    String rawReason = (String) entry.get(strings[11]);
                    // Entries without a reason are skipped before the duplicate check, so they are
                    // neither stored, counted nor synced.
                    if (rawReason == null) {
                        continue;
                    }
                    String reason = TextFormat.trim(rawReason);
                    String bannedUntil = (String) entry.get(strings[12]);
                    // A marker value means the entry never expires
                    long expires = Checks.areEqual(bannedUntil, strings[13]) ? -1L
                            : df.parse(bannedUntil).getTime();
                    // A missing source falls back to strings[15], and the executor UUID is then
                    // looked up from that name.
                    String source = (String) entry.get(strings[14]);
                    String executorName = source == null ? strings[15] : source;
                    Punishment pun = new Punishment(PunishmentType.BAN, uuid, null, reason,
                            getUuidByName(executorName), executorName, strings[16], null, createdOnTime, expires, false, false,
                            true, 0L, 8192, null);
                    // Only the UUID decides duplicates: an existing record leaves the database
                    // unchanged and logs a warning with the UUID instead of incrementing the
                    // counter.
                    if (DatabaseConnection.find(db, uuid, null, null, null, false, false, 62, null) == null) {
                        db.add(pun);
                        getCounter().incrementAndGet();
                    } else {
                        getLogger().warning(Checks.concat(strings[17], pun.getUuid()));
                    }
                    // The sync runs inline on the importing thread, and it runs for duplicates
                    // too, as long as both name and UUID are present.
                    if (name != null && uuid != null) {
                        new SyncTask(getContext(), name, uuid, null).run();
                    }
                }
            } catch (Throwable e) {
                // The failure is kept so the closer receives it when closing the reader, then
                // rethrown unchanged.
                cause = e;
                throw e;
            } finally {
                Closer.close(closeable, cause);
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through sneakyThrow with its original type.
            throw sneakyThrow(thrown);
        }
    }

    private static final void initStrings() {
        strings = new String[]{StringCipher.decode("", 413864387),
                StringCipher.decode("", 489194556),
                StringCipher.decode("", -1949546539),
                StringCipher.decode("", -978161180),
                StringCipher.decode("", 658698368),
                StringCipher.decode("", 354254992),
                StringCipher.decode("", 1151717424),
                StringCipher.decode("", 645656519),
                StringCipher.decode("", 362067314),
                StringCipher.decode("", 1360941789),
                StringCipher.decode("", 1006055876),
                StringCipher.decode("", 566757000),
                StringCipher.decode("", -1364263813),
                StringCipher.decode("", 1793960725),
                StringCipher.decode("", -1496076977),
                StringCipher.decode("", -443581527),
                StringCipher.decode("", 178611301),
                StringCipher.decode("", -1983983756)};
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is; the RuntimeException return
        // type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
