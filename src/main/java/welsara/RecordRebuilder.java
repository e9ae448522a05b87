/*
 * Rebuilds ban records from a source table in two steps: an outer query yields rows, and for each
 * row a second statement, keyed by an integer column of that row, fetches the player name. The
 * name, the outer row's reason and its two timestamps go to addRecord with no actor and the IP
 * forced to null. Each record is therefore keyed by the resolved UUID and counted in the inherited
 * counter. Unlike BanImporter, failures are not passed to the error handler but rethrown unchecked
 * to the caller.
 */
package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.jetbrains.annotations.NotNull;

public final class RecordRebuilder extends Importer {
    public RecordRebuilder(@NotNull LitePlugin plugin) {
        super(plugin, strings6[0]);
    }

    @Override
    public void importFromDatabase(@NotNull String tableName, @NotNull Sender sender, @NotNull DatabaseConnection db, @NotNull Connection connection, boolean importIpBans) {
        try {
            PreparedStatement statementPrepareStatement = connection.prepareStatement(strings6[1]);
            AutoCloseable autoCloseable = statementPrepareStatement;
            Throwable th = null;
            try {
                // execute returns false when the statement yields no result set, and in that case
                // nothing is imported.
                if (statementPrepareStatement.execute()) {
                    ResultSet resultSet = statementPrepareStatement.getResultSet();
                    AutoCloseable autoCloseable2 = resultSet;
                    Throwable th2 = null;
                    try {
                        ResultSet resultSet2 = (ResultSet) autoCloseable2;
                        while (resultSet.next()) {
                            // A new statement is prepared and closed for every outer row.
                            PreparedStatement statementPrepareStatement2 = connection.prepareStatement(strings6[2]);
                            AutoCloseable autoCloseable3 = statementPrepareStatement2;
                            Throwable th3 = null;
                            try {
                                PreparedStatement preparedStatement = (PreparedStatement) autoCloseable3;
                                statementPrepareStatement2.setInt(1, resultSet.getInt(strings6[3]));
                                statementPrepareStatement2.execute();
                                ResultSet resultSet3 = statementPrepareStatement2.getResultSet();
                                // getResultSet returns null when the result is an update count.
                                // Only the first matching row is used, and outer rows with no
                                // match are skipped.
                                if (resultSet3 != null && resultSet3.next()) {
                                    String name = resultSet3.getString(strings6[4]);
                                    String reason = resultSet.getString(strings6[5]);
                                    long start = getConfig().getTimestamp(resultSet, strings6[6]).getTime();
                                    long end = getConfig().getTimestamp(resultSet, strings6[7]).getTime();
                                    Checks.checkNotNullExpressionValue(reason, strings6[8]);
                                    // Mask 128 makes addRecord$default pass a null ip whatever is
                                    // given here.
                                    Importer.addRecord$default(this, db, getCounter(), name, reason, start, end, null, null, 128, null);
                                }
                                UnitValue unit = UnitValue.INSTANCE;
                            } catch (Throwable th4) {
                                th3 = th4;
                                throw th4;
                            } finally {
                                Closer.close(autoCloseable3, th3);
                            }
                        }
                        UnitValue unit2 = UnitValue.INSTANCE;
                    } catch (Throwable th6) {
                        th2 = th6;
                        throw th6;
                    } finally {
                        Closer.close(autoCloseable2, th2);
                    }
                }
                UnitValue unit3 = UnitValue.INSTANCE;
            } catch (Throwable th8) {
                th = th8;
                throw th8;
            } finally {
                Closer.close(autoCloseable, th);
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves the method unchanged. The throw keyword is
            // only there for the compiler, since rethrow never returns.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so the original throwable is thrown as is.
        throw (T) thrown;
    }

    private static String[] strings6;

    static {
        initStrings3();
    }

    private static final void initStrings3() {
        strings6 = new String[]{
                DataTypeHelper.decode("", 1301073066),
                DataTypeHelper.decode("", -1411276007),
                DataTypeHelper.decode("", -1455359527),
                DataTypeHelper.decode("", 17838178),
                DataTypeHelper.decode("", 985939772),
                DataTypeHelper.decode("", -1457493093),
                DataTypeHelper.decode("", 1121612326),
                DataTypeHelper.decode("", 329852717),
                DataTypeHelper.decode("", -1698780012)
        };
    }
}
