/*
 * Imports ban rows from a source table through a single query on the given connection. Each row
 * becomes a BAN punishment unless one already exists for the resolved UUID, and is then handed to
 * a SyncTask. Rows whose lowercased type contains a marker string are treated as IP bans: the
 * value read from the UUID column is kept as the IP, and the UUID is resolved from the player name
 * through Importer.getUuidByName. Each insert raises the inherited counter that sendHistory later
 * reports.
 */
package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class BanImporter extends Importer {
    public BanImporter(@NotNull LitePlugin plugin) {
        // The first decoded string becomes the table name that matchesTable compares against.
        super(plugin, strings5[0]);
    }

    @Override
    public void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection connection, boolean importIpBans) {
        try {
            PreparedStatement statementPrepareStatement = connection.prepareStatement(strings5[1]);
            AutoCloseable autoCloseable = statementPrepareStatement;
            Throwable th = null;
            try {
                PreparedStatement preparedStatement = (PreparedStatement) autoCloseable;
                // An exception on any row leaves the loop, so later rows are not imported. The
                // finally blocks close the result set and then the statement, each given the
                // exception from its body, and the outer catch passes the failure to the error
                // handler.
                ResultSet resultSetExecuteQuery = statementPrepareStatement.executeQuery();
                AutoCloseable autoCloseable2 = resultSetExecuteQuery;
                Throwable th2 = null;
                try {
                    ResultSet resultSet = (ResultSet) autoCloseable2;
                    while (resultSetExecuteQuery.next()) {
                        String name = resultSetExecuteQuery.getString(strings5[2]);
                        String uuidByName = UuidConverter.INSTANCE.normalize(resultSetExecuteQuery.getString(strings5[3]));
                        String executorName = resultSetExecuteQuery.getString(strings5[4]);
                        String reason = resultSetExecuteQuery.getString(strings5[5]);
                        String type = resultSetExecuteQuery.getString(strings5[6]);
                        // Locale.ENGLISH keeps the lowercase mapping the same under every default
                        // locale, so the substring test below does not depend on server settings.
                        String lowered = type.toLowerCase(Locale.ENGLISH);
                        Checks.checkNotNullExpressionValue(lowered, strings5[7]);
                        String ip = null;
                        boolean ipBan = StringSearch.contains$default((CharSequence) lowered, (CharSequence) strings5[8], false, 2, (Object) null);
                        if (ipBan) {
                            ip = uuidByName;
                            uuidByName = getUuidByName(name);
                        }
                        long start = resultSetExecuteQuery.getLong(strings5[9]);
                        // Negative end values are clamped to zero, so -1 becomes 0, while a
                        // positive value passes unchanged.
                        long end = Math.max(resultSetExecuteQuery.getLong(strings5[10]), 0L);
                        // The lookup is by UUID only, with the other filters left to the defaults
                        // selected by mask 62. For an IP ban whose name cannot be resolved,
                        // uuidByName is null here.
                        Punishment existing = DatabaseConnection.find$default(db, uuidByName, null, null, null, false, false, 62, null);
                        if (existing == null) {
                            db.insert(new Punishment(PunishmentType.BAN, uuidByName, ip, reason, getUuidByName(executorName), executorName, strings5[11], null, start, end, false, ipBan, true, 0L, 8192, null));
                            getCounter().incrementAndGet();
                        } else {
                            getLogger().warning(Checks.concat(strings5[12], uuidByName));
                        }
                        if (uuidByName != null) {
                            // SyncTask runs directly on the current thread, once per row with a
                            // resolved UUID, whether or not a ban was inserted.
                            new SyncTask(getContext(), name, uuidByName, ip).run();
                        }
                    }
                    UnitValue unit = UnitValue.INSTANCE;
                } catch (Throwable th3) {
                    th2 = th3;
                    throw th3;
                } finally {
                    Closer.close(autoCloseable2, th2);
                }
                UnitValue unit2 = UnitValue.INSTANCE;
            } catch (Throwable th5) {
                th = th5;
                throw th5;
            } finally {
                Closer.close(autoCloseable, th);
            }
        } catch (Exception ex) {
            getErrorHandler().handle(ex);
        }
    }

    private static String[] strings5;

    static {
        initStrings2();
    }

    private static final void initStrings2() {
        strings5 = new String[]{
                DataTypeHelper.decode("", 1634709321),
                DataTypeHelper.decode("", 1610415260),
                DataTypeHelper.decode("", 445458786),
                DataTypeHelper.decode("", -1118047267),
                DataTypeHelper.decode("", 1771683263),
                DataTypeHelper.decode("", -1183462785),
                DataTypeHelper.decode("", -623439534),
                DataTypeHelper.decode("", -1576018666),
                DataTypeHelper.decode("", 1342965758),
                DataTypeHelper.decode("", -2026358498),
                DataTypeHelper.decode("", 1327164852),
                DataTypeHelper.decode("", 1094924939),
                DataTypeHelper.decode("", -1350310836)
        };
    }
}
