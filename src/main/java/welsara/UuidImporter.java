/*
 * Imports bans from a source database whose player and executor IDs are stored as 16-byte UUID
 * values, in two passes over the source connection. In the first query, bytesToUuid turns each
 * row's bytes into UUIDs and getNameByUuid looks up the executor's name. A Punishment is inserted
 * only when findExisting returns nothing for the player's UUID, and a SyncTask then runs for every
 * row. When importIpBans is set, a second query reads address bans. Each address is decoded either
 * from raw bytes through InetAddress or from a number through ipFromLong, depending on the table
 * name, and the ban goes to addIfAbsent. SQL text, column labels and messages are read by fixed
 * index from the strings array set in the static initializer.
 */
package welsara;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class UuidImporter extends Importer {
    private static String[] strings;

    static {
        initStrings();
    }

    public UuidImporter(@NotNull LitePlugin plugin) {
        super(plugin, strings[0]);
    }

    @Override
    public boolean matchesTable(@NotNull String table) {
        // A new array is built on every call; contains compares exactly, so only the lowercased
        // table name is matched against these three entries.
        String[] tableNames = new String[]{strings[1], strings[2], strings[3]};
        String lowerCase = table.toLowerCase(Locale.ENGLISH);
        return super.matchesTable(table) || ArrayUtils.contains(tableNames, lowerCase);
    }

    @Override
    public void importFromDatabase(
            @NotNull String table, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection source, boolean importIpBans) {
        try {
            // Decides whether IP addresses are read as raw bytes or as a number
            boolean ipAsBytes = StringSearch.contains$default(table, '7', false, 2, null);
            final PreparedStatement statement = source.prepareStatement(strings[6]);
            Throwable statementError = null;
            try {
                if (statement.execute()) {
                    final ResultSet resultSet = statement.getResultSet();
                    Throwable resultError = null;
                    try {
                        while (resultSet.next()) {
                            String name = resultSet.getString(strings[7]);
                            byte[] uuidBytes = resultSet.getBytes(strings[8]);
                            // A SQL NULL here makes Arrays.copyOf throw a NullPointerException,
                            // and any length other than 16 makes bytesToUuid throw. Either one
                            // ends the whole import through the handlers below.
                            UUID playerUuid = bytesToUuid(Arrays.copyOf(uuidBytes, uuidBytes.length));
                            String reason = resultSet.getString(strings[9]);
                            byte[] executorBytes = resultSet.getBytes(strings[10]);
                            // A missing executor is allowed: executorUuid stays null and the
                            // Punishment gets null as its executor UUID.
                            UUID executorUuid = executorBytes == null ? null : bytesToUuid(Arrays.copyOf(executorBytes, executorBytes.length));
                            // Multiplied by 1000, so a stored 60 becomes 60000; a NULL reads as 0
                            // through getLong.
                            long start = resultSet.getLong(strings[11]) * 1000;
                            long end = resultSet.getLong(strings[12]) * 1000;
                            String uuid = playerUuid.toString();
                            String executorName = getNameByUuid(executorUuid);
                            Punishment punishment =
                                    new Punishment(PunishmentType.BAN,
                                                   uuid,
                                                   null,
                                                   reason,
                                                   executorUuid == null ? null : executorUuid.toString(),
                                                   executorName,
                                                   strings[13],
                                                   null,
                                                   start,
                                                   end,
                                                   false,
                                                   false,
                                                   true,
                                                   0,
                                                   8192,
                                                   null);
                            // Duplicates are found by player UUID only. The counter counts
                            // inserted rows, and a skipped row is logged with its UUID.
                            if (DatabaseConnection.findExisting(db, uuid, null, null, null, false, false, 62, null) == null) {
                                db.insert(punishment);
                                getCounter().incrementAndGet();
                            } else {
                                getLogger().warning(strings[14] + uuid);
                            }
                            // No null check is needed because uuid always comes from a parsed
                            // UUID; this runs whether or not the ban was inserted.
                            new SyncTask(getPlugin(), name, uuid, strings[15]).run();
                        }
                    } catch (Throwable t) {
                        // Keeps the throwable so the finally block hands it to Closer.closeFinally
                        // with the result set, then rethrows it unchanged.
                        resultError = t;
                        throw t;
                    } finally {
                        Closer.closeFinally(resultSet, resultError);
                    }
                }
                // Address bans are read only after the player result set is closed, through a
                // second statement on the same connection.
                if (importIpBans) {
                    getLogger().info(strings[16]);
                    final PreparedStatement ipStatement = source.prepareStatement(strings[17]);
                    Throwable ipStatementError = null;
                    try {
                        if (ipStatement.execute()) {
                            final ResultSet ipResults = ipStatement.getResultSet();
                            Throwable ipResultError = null;
                            try {
                                while (ipResults.next()) {
                                    String hostAddress;
                                    if (ipAsBytes) {
                                        // getByAddress takes 4 bytes as IPv4 or 16 as IPv6 and
                                        // throws UnknownHostException for other lengths, which
                                        // ends the import. getHostAddress gives the textual form.
                                        hostAddress =
                                                InetAddress.getByAddress(ipResults.getBytes(strings[18])).getHostAddress().toString();
                                    } else {
                                        // Here the address column is read as a number and
                                        // formatted by ipFromLong; a NULL reads as 0 and becomes
                                        // 0.0.0.0.
                                        hostAddress = ipFromLong(ipResults.getLong(strings[19]));
                                    }
                                    String reason = ipResults.getString(strings[20]);
                                    byte[] executorBytes = ipResults.getBytes(strings[21]);
                                    UUID executorUuid = executorBytes == null ? null : bytesToUuid(Arrays.copyOf(executorBytes, executorBytes.length));
                                    long start = ipResults.getLong(strings[22]) * 1000;
                                    long end = ipResults.getLong(strings[23]) * 1000;
                                    String executorName = getNameByUuid(executorUuid);
                                    // The target UUID is null and the decoded address goes in the
                                    // third argument; addIfAbsent handles duplicates and receives
                                    // both counters.
                                    addIfAbsent(db,
                                                new Punishment(PunishmentType.BAN,
                                                               null,
                                                               hostAddress,
                                                               reason,
                                                               executorUuid == null ? null : executorUuid.toString(),
                                                               executorName,
                                                               strings[25],
                                                               null,
                                                               start,
                                                               end,
                                                               false,
                                                               true,
                                                               true,
                                                               0,
                                                               8192,
                                                               null),
                                                getCounter(),
                                                getIpBanCounter());
                                }
                            } catch (Throwable t) {
                                ipResultError = t;
                                throw t;
                            } finally {
                                Closer.closeFinally(ipResults, ipResultError);
                            }
                        }
                    } catch (Throwable t) {
                        ipStatementError = t;
                        throw t;
                    } finally {
                        Closer.closeFinally(ipStatement, ipStatementError);
                    }
                }
            } catch (Throwable t) {
                statementError = t;
                throw t;
            } finally {
                Closer.closeFinally(statement, statementError);
            }
        } catch (Throwable t) {
            // Rethrows the throwable unwrapped, checked exceptions included; sneakyThrow never
            // returns, and its return type only lets this line be a throw.
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public final UUID bytesToUuid(@NotNull byte[] bytes) {
        // Exactly 16 bytes are required, and the exception message is just the wrong length, e.g.
        // "15".
        if (bytes.length != 16) {
            throw new IllegalArgumentException(String.valueOf(bytes.length));
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // ByteBuffer reads big-endian, so the first eight bytes form the most significant half.
        // Fifteen zero bytes followed by 01 give 00000000-0000-0000-0000-000000000001.
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    // Formats an IPv4 address stored as a number in dotted notation.
    @NotNull
    public final String ipFromLong(long address) {
        // Each octet is masked to 0–255, so only the low 32 bits count: 3232235777 gives
        // 192.168.1.1. The same address stored as the signed int -1062731519 gives the same text,
        // because the sign bits above bit 31 are masked away.
        return new StringBuilder().append(address >> 24 & 0xffL).append('.').append(address >> 16 & 0xffL).append('.')
                .append(address >> 8 & 0xffL).append('.').append(address & 0xffL).toString();
    }

    private static final void initStrings() {
        // Called once from the static block; every index used above depends on this exact order.
        strings = new String[]{StringDecoder.decode("", -1818718981),
                StringDecoder.decode("", 1333592512),
                StringDecoder.decode("", 324131473),
                StringDecoder.decode("", 1489374190),
                StringDecoder.decode("", -798303439),
                StringDecoder.decode("", -1807968391),
                StringDecoder.decode("", 1765174869),
                StringDecoder.decode("", 1187523311),
                StringDecoder.decode("", -35202787),
                StringDecoder.decode("", -1347472568),
                StringDecoder.decode("", 764361666),
                StringDecoder.decode("", -790325065),
                StringDecoder.decode("", 1697978456),
                StringDecoder.decode("", 1508568647),
                StringDecoder.decode("", 1755003002),
                StringDecoder.decode("", -510060804),
                StringDecoder.decode("", -459923362),
                StringDecoder.decode("", -2128775172),
                StringDecoder.decode("", 369452055),
                StringDecoder.decode("", -1303327635),
                StringDecoder.decode("", 1546491629),
                StringDecoder.decode("", -616090800),
                StringDecoder.decode("", 856626705),
                StringDecoder.decode("", -9719814),
                StringDecoder.decode("", 1518030290),
                StringDecoder.decode("", 549637575)};
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
