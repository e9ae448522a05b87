/*
 * Imports bans from another database into this plugin's store, in two passes over the source
 * connection. The first query reads bans keyed by player name. Each name and executor name is
 * resolved with getUuidByName, and a Punishment is inserted only when findExisting returns nothing
 * for that UUID. A SyncTask then runs for each player whose name resolved. When importIpBans is
 * set, a second query reads address bans and passes each one to addIfAbsent with both counters.
 * All SQL text, column labels and messages are read by fixed index from the strings array.
 */
package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.jetbrains.annotations.NotNull;

public final class LegacyNameImporter extends Importer {
    /**
     * Filled once by initStrings in the static block, before any constructor reads strings[0].
     */
    private static String[] strings;

    static {
        initStrings();
    }

    public LegacyNameImporter(@NotNull LitePlugin plugin) {
        super(plugin, strings[0]);
    }

    @Override
    public boolean matchesTable(@NotNull String table) {
        // A table is accepted if the base class accepts it, or on a StringSearch.equals match
        // against strings[1] with the flag set to true.
        return super.matchesTable(table) || StringSearch.equals(table, strings[1], true);
    }

    @Override
    public void importFromDatabase(
            @NotNull String table, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection source, boolean importIpBans) {
        try {
            // The IP pass is nested inside this try, so this statement stays open until address
            // bans are done.
            final PreparedStatement statement = source.prepareStatement(strings[2]);
            Throwable statementError = null;
            try {
                // execute() returns false when the statement gives an update count instead of
                // rows; the name pass is then skipped, but the IP pass can still run.
                if (statement.execute()) {
                    final ResultSet resultSet = statement.getResultSet();
                    Throwable resultError = null;
                    try {
                        while (resultSet.next()) {
                            String name = resultSet.getString(strings[3]);
                            String executorName = resultSet.getString(strings[4]);
                            String reason = resultSet.getString(strings[5]);
                            // Both times are multiplied by 1000, so a stored 3600 becomes 3600000;
                            // a SQL NULL reads as 0 through getLong and stays 0.
                            long start = resultSet.getLong(strings[6]) * 1000;
                            long end = resultSet.getLong(strings[7]) * 1000;
                            // May be null, which is why the SyncTask below is guarded.
                            String uuid = getUuidByName(name);
                            Punishment punishment =
                                    new Punishment(PunishmentType.BAN,
                                                   uuid,
                                                   null,
                                                   reason,
                                                   getUuidByName(executorName),
                                                   executorName,
                                                   strings[8],
                                                   null,
                                                   start,
                                                   end,
                                                   false,
                                                   false,
                                                   true,
                                                   0,
                                                   8192,
                                                   null);
                            // Duplicates are found by player UUID alone, and the counter rises
                            // only on insert, so it counts rows written rather than rows read.
                            if (DatabaseConnection.findExisting(db, uuid, null, null, null, false, false, 62, null) == null) {
                                db.insert(punishment);
                                getCounter().incrementAndGet();
                            } else {
                                // The source name is logged so a skipped row can be traced back to
                                // the source table.
                                getLogger().warning(strings[9] + name);
                            }
                            // Runs for both new and already present bans, but only when the name
                            // resolved to a UUID.
                            if (uuid != null) {
                                new SyncTask(getPlugin(), name, uuid, strings[10]).run();
                            }
                        }
                    } catch (Throwable t) {
                        // Keeps the throwable so the finally block hands it to Closer.closeFinally
                        // with the result set; the rethrow passes it on unchanged.
                        resultError = t;
                        throw t;
                    } finally {
                        Closer.closeFinally(resultSet, resultError);
                    }
                }
                // Address bans are read only after the name result set is closed, through a second
                // statement on the same connection.
                if (importIpBans) {
                    getLogger().info(strings[11]);
                    final PreparedStatement ipStatement = source.prepareStatement(strings[12]);
                    Throwable ipStatementError = null;
                    try {
                        if (ipStatement.execute()) {
                            final ResultSet ipResults = ipStatement.getResultSet();
                            Throwable ipResultError = null;
                            try {
                                while (ipResults.next()) {
                                    String ip = ipResults.getString(strings[13]);
                                    String executorName = ipResults.getString(strings[14]);
                                    String reason = ipResults.getString(strings[15]);
                                    long start = ipResults.getLong(strings[16]) * 1000;
                                    long end = ipResults.getLong(strings[17]) * 1000;
                                    // Here the target UUID is null and the address goes in the
                                    // third argument; duplicate checks and counting are left to
                                    // addIfAbsent, which gets both counters.
                                    addIfAbsent(db,
                                                new Punishment(PunishmentType.BAN,
                                                               null,
                                                               ip,
                                                               reason,
                                                               getUuidByName(executorName),
                                                               executorName,
                                                               strings[19],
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
            // Rethrows the throwable unwrapped, checked SQL exceptions included; sneakyThrow never
            // returns, and its return type only lets this line be a throw.
            throw sneakyThrow(t);
        }
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -447673160),
                StringDecoder.decode("", -712465722),
                StringDecoder.decode("", 1351336351),
                StringDecoder.decode("", -99726267),
                StringDecoder.decode("", -1285368635),
                StringDecoder.decode("", 84684648),
                StringDecoder.decode("", -1521656653),
                StringDecoder.decode("", 195062987),
                StringDecoder.decode("", 289670964),
                StringDecoder.decode("", -922497968),
                StringDecoder.decode("", 364049552),
                StringDecoder.decode("", 568239388),
                StringDecoder.decode("", 1333880228),
                StringDecoder.decode("", -2031563533),
                StringDecoder.decode("", -1379062244),
                StringDecoder.decode("", 1591221139),
                StringDecoder.decode("", 1761636701),
                StringDecoder.decode("", 778726288),
                StringDecoder.decode("", 1372527479),
                StringDecoder.decode("", 828986998)};
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
