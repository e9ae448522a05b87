/*
 * An always-empty, stateless JDBC ResultSet. Cursor queries answer as they would for a set with no
 * rows, and every other call throws UnsupportedOperationException through the shared unsupported()
 * helper. next, previous, first and last return false, beforeFirst and close do nothing, and
 * isClosed reports true, so a caller's read loop ends at once without touching column data. Column
 * getters, updaters, row edits, metadata, warnings, fetch settings and numeric positioning fail
 * with that unchecked exception rather than SQLException. The class has no fields, so every
 * instance behaves the same and the order of calls never matters.
 */
package welsara;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Final and field-free: no subclass can change the fixed answers below, and one instance can serve
 * any number of callers because no call changes state.
 */
public final class EmptyResultSet implements ResultSet {

    /**
     * There are no fields or resources to release, so repeated calls do nothing, and cursor calls
     * made afterwards still return false rather than throwing.
     */
    @Override
    public void close() {

    }

    /**
     * There is no owning Statement, so this throws through unsupported(). The AssertionError line
     * never runs, but the compiler cannot see that unsupported() never returns, and a method with
     * a non-void result must end in a return or throw. Every throwing method below follows this
     * same two-line pattern.
     */
    @Override
    public Statement getStatement() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Reports closed even though close() was never needed and next() still answers. Code that
     * checks isClosed before reading skips this set, which has the same outcome as reading zero
     * rows.
     */
    @Override
    public boolean isClosed() {
        return true;
    }

    /**
     * Always false, so a standard while (rs.next()) loop runs zero times and never reaches the
     * throwing getters.
     */
    @Override
    public boolean next() {
        return false;
    }

    /**
     * There is no first row to move to. Returning false signals an invalid position without
     * throwing, unlike absolute and relative below.
     */
    @Override
    public boolean first() {
        return false;
    }

    @Override
    public boolean isFirst() {
        return false;
    }

    /**
     * False rather than true: with zero rows there is no position before a first row, so a caller
     * that uses isBeforeFirst as a has-rows test sees this set as empty.
     */
    @Override
    public boolean isBeforeFirst() {
        return false;
    }

    /**
     * Positioning by number throws for every row value, including 0 and negatives, even though
     * first and last simply answer false. Callers that jump by index must handle this exception.
     */
    @Override
    public boolean absolute(int row) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Throws even for rows equal to 0, which would otherwise be a move to the same place.
     */
    @Override
    public boolean relative(int rows) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Fetch hints are neither stored nor reported. Getter and setter both throw, so code that
     * tunes a result set before iterating must not call them on this one.
     */
    @Override
    public int getFetchDirection() {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void setFetchDirection(int direction) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * There is no fetch buffer, and this throws instead of returning a size.
     */
    @Override
    public int getFetchSize() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Throws before looking at rows, so a zero or negative hint is never checked here.
     */
    @Override
    public void setFetchSize(int rows) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * No getter can succeed, so there is never a last-read value whose nullness could be reported.
     * This throws instead of returning false.
     */
    @Override
    public boolean wasNull() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Every column getter from here on throws, whether it takes an index or a label, because there
     * is never a current row. Bounds are not checked first, so 0 or an out-of-range index gives
     * the same UnsupportedOperationException.
     */
    @Override
    public String getString(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * The label is never read, so a null, empty or unknown label reaches the same throw.
     */
    @Override
    public String getString(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public boolean getBoolean(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public boolean getBoolean(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public byte getByte(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public byte getByte(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public short getShort(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public short getShort(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Primitive getters do not fall back to 0 as they would for a SQL NULL; they throw just like
     * the object getters.
     */
    @Override
    public int getInt(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public int getInt(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public long getLong(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public long getLong(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public float getFloat(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public float getFloat(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public double getDouble(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public double getDouble(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * The scale argument is ignored. This overload throws exactly like the scale-free
     * getBigDecimal further down.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public BigDecimal getBigDecimal(@Nullable String columnLabel, int scale) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public byte[] getBytes(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public byte[] getBytes(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Date, time and timestamp getters throw before any time-zone handling. The Calendar overloads
     * further down behave the same way.
     */
    @Override
    public Date getDate(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Date getDate(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Time getTime(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Time getTime(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Timestamp getTimestamp(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * No stream is opened, so a caller has nothing to close after this throws.
     */
    @Override
    public InputStream getAsciiStream(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public InputStream getAsciiStream(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public InputStream getUnicodeStream(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public InputStream getUnicodeStream(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public InputStream getBinaryStream(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Throws instead of returning null, so code that logs warnings after a query must not call
     * this on an empty set.
     */
    @Override
    public SQLWarning getWarnings() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Also throws, even though there is no warning chain to clear.
     */
    @Override
    public void clearWarnings() {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public String getCursorName() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Column count and names cannot be discovered. A caller that builds headers from metadata
     * before calling next() fails here, even though the set has zero rows.
     */
    @Override
    public ResultSetMetaData getMetaData() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Untyped object getters throw like the typed ones; the Map and Class overloads further down
     * do the same.
     */
    @Override
    public Object getObject(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Object getObject(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * There is no column list, so every label, null included, throws rather than mapping to an
     * index.
     */
    @Override
    public int findColumn(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Reader getCharacterStream(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Reader getCharacterStream(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public BigDecimal getBigDecimal(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * False for the same reason as isBeforeFirst: with zero rows there is no position after a last
     * row.
     */
    @Override
    public boolean isAfterLast() {
        return false;
    }

    @Override
    public boolean isLast() {
        return false;
    }

    /**
     * Accepted as a no-op, since there is nowhere else for the cursor to be. Rewinding before a
     * second next() loop therefore works, and that loop also runs zero times.
     */
    @Override
    public void beforeFirst() {

    }

    /**
     * Unlike beforeFirst, this throws, so code that moves to the end to count rows fails on this
     * set.
     */
    @Override
    public void afterLast() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * False means there is no last row. A caller that calls getRow after last() without checking
     * this result hits the throw below.
     */
    @Override
    public boolean last() {
        return false;
    }

    /**
     * Throws rather than returning 0, so row counting by position is not possible.
     */
    @Override
    public int getRow() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * False, so a loop that walks backwards from the end runs zero times.
     */
    @Override
    public boolean previous() {
        return false;
    }

    /**
     * The suppression silences the check that int results come from ResultSet's type constants. No
     * constant is ever returned because the body throws, so callers cannot learn whether scrolling
     * is allowed.
     */
    @SuppressWarnings("MagicConstant")
    @Override
    public int getType() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Same suppression as getType. A caller cannot ask whether the set is read-only or updatable,
     * though every update method below throws anyway.
     */
    @SuppressWarnings("MagicConstant")
    @Override
    public int getConcurrency() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Throws, while rowInserted below answers false, so code that queries row status must not
     * expect the three status calls to behave alike.
     */
    @Override
    public boolean rowUpdated() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * False, and it can never become true: moveToInsertRow and insertRow both throw, so no row is
     * ever inserted.
     */
    @Override
    public boolean rowInserted() {
        return false;
    }

    @Override
    public boolean rowDeleted() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Every update method from here on throws before reading its arguments. The set stays empty,
     * and a null value, a null label or any index makes no difference.
     */
    @Override
    public void updateNull(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNull(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBoolean(@Nullable String columnLabel, boolean x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateByte(int columnIndex, byte x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateByte(@Nullable String columnLabel, byte x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateShort(@Nullable String columnLabel, short x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateShort(int columnIndex, short x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateInt(int columnIndex, int x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateInt(@Nullable String columnLabel, int x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateLong(int columnIndex, long x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateLong(@Nullable String columnLabel, long x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateFloat(@Nullable String columnLabel, float x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateFloat(int columnIndex, float x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateDouble(@Nullable String columnLabel, double x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateDouble(int columnIndex, double x) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * A null value is allowed by the signature, but it is never read before the throw.
     */
    @Override
    public void updateBigDecimal(int columnIndex, @Nullable BigDecimal x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBigDecimal(@Nullable String columnLabel, @Nullable BigDecimal x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateString(int columnIndex, @Nullable String x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateString(@Nullable String columnLabel, @Nullable String x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBytes(int columnIndex, @Nullable byte[] x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBytes(@Nullable String columnLabel, @Nullable byte[] x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateDate(int columnIndex, @Nullable Date x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateDate(@Nullable String columnLabel, @Nullable Date x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateTime(@Nullable String columnLabel, @Nullable Time x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateTime(int columnIndex, @Nullable Time x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateTimestamp(int columnIndex, @Nullable Timestamp x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateTimestamp(@Nullable String columnLabel, @Nullable Timestamp x) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * The stream passed in is neither read nor closed here, so the caller still owns it after the
     * throw.
     */
    @Override
    public void updateAsciiStream(int columnIndex, @Nullable InputStream x, int length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateAsciiStream(@Nullable String columnLabel, @Nullable InputStream x, int length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBinaryStream(int columnIndex, @Nullable InputStream x, int length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBinaryStream(@Nullable String columnLabel, @Nullable InputStream x, int length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateCharacterStream(int columnIndex, @Nullable Reader x, int length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateCharacterStream(@Nullable String columnLabel, @Nullable Reader reader, int length) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * scaleOrLength is ignored; all four updateObject overloads throw.
     */
    @Override
    public void updateObject(int columnIndex, @Nullable Object x, int scaleOrLength) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateObject(@Nullable String columnLabel, @Nullable Object x, int scaleOrLength) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateObject(int columnIndex, @Nullable Object x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateObject(@Nullable String columnLabel, @Nullable Object x) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * With moveToInsertRow also throwing, there is never an insert row to fill, and row-editing
     * calls from here on throw.
     */
    @Override
    public void insertRow() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * There is no current row to write back.
     */
    @Override
    public void updateRow() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * There is no current row to remove.
     */
    @Override
    public void deleteRow() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * There is no backing data to re-read.
     */
    @Override
    public void refreshRow() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Throws even though no update could have been made to cancel.
     */
    @Override
    public void cancelRowUpdates() {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void moveToInsertRow() {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void moveToCurrentRow() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * The type map is never consulted, so a null or empty map changes nothing.
     */
    @Override
    public Object getObject(int columnIndex, @Nullable Map<String, Class<?>> map) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Ref getRef(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * No large-object handle is created, so nothing needs freeing after the throw.
     */
    @Override
    public Blob getBlob(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Clob getClob(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Array getArray(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Object getObject(@Nullable String columnLabel, @Nullable Map<String, Class<?>> map) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * No value of T is ever produced. A null Class throws the same UnsupportedOperationException
     * rather than a null-related error.
     */
    @Override
    public <T> T getObject(int columnIndex, @Nullable Class<T> type) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public <T> T getObject(@Nullable String columnLabel, @Nullable Class<T> type) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Ref getRef(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Blob getBlob(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Clob getClob(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Array getArray(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * The Calendar is never read; the call throws before any zone conversion.
     */
    @Override
    public Date getDate(int columnIndex, @Nullable Calendar cal) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Date getDate(@Nullable String columnLabel, @Nullable Calendar cal) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Time getTime(int columnIndex, @Nullable Calendar cal) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Time getTime(@Nullable String columnLabel, @Nullable Calendar cal) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, @Nullable Calendar cal) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Timestamp getTimestamp(@Nullable String columnLabel, @Nullable Calendar cal) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * No conversion of column text to a URL is attempted.
     */
    @Override
    public URL getURL(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public URL getURL(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateRef(int columnIndex, @Nullable Ref x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateRef(@Nullable String columnLabel, @Nullable Ref x) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Blob, Clob, Array and Ref updates throw like the scalar updates above.
     */
    @Override
    public void updateBlob(int columnIndex, @Nullable Blob x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBlob(@Nullable String columnLabel, @Nullable Blob x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateClob(int columnIndex, @Nullable Clob x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateClob(@Nullable String columnLabel, @Nullable Clob x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateArray(int columnIndex, @Nullable Array x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateArray(@Nullable String columnLabel, @Nullable Array x) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * With no row, there is no row identifier to return.
     */
    @Override
    public RowId getRowId(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public RowId getRowId(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateRowId(int columnIndex, @Nullable RowId x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateRowId(@Nullable String columnLabel, @Nullable RowId x) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Throws instead of reporting whether the set stays open across a commit.
     */
    @Override
    public int getHoldability() {
        unsupported();
        throw new AssertionError();
    }

    /**
     * National-character updates throw like their plain counterparts.
     */
    @Override
    public void updateNString(int columnIndex, @Nullable String nString) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNString(@Nullable String columnLabel, @Nullable String nString) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNClob(int columnIndex, @Nullable NClob nClob) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNClob(@Nullable String columnLabel, @Nullable NClob nClob) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public NClob getNClob(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public NClob getNClob(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * No SQLXML object is created that a caller would need to free.
     */
    @Override
    public SQLXML getSQLXML(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public SQLXML getSQLXML(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateSQLXML(int columnIndex, @Nullable SQLXML xmlObject) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateSQLXML(@Nullable String columnLabel, @Nullable SQLXML xmlObject) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public String getNString(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public String getNString(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public Reader getNCharacterStream(@Nullable String columnLabel) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * The long-length overloads from here on throw like the int-length ones above. The length is
     * never checked, so this class does not reject negative values.
     */
    @Override
    public void updateNCharacterStream(int columnIndex, @Nullable Reader x, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNCharacterStream(@Nullable String columnLabel, @Nullable Reader reader, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateAsciiStream(int columnIndex, @Nullable InputStream x, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBinaryStream(int columnIndex, @Nullable InputStream x, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateCharacterStream(int columnIndex, @Nullable Reader x, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateAsciiStream(@Nullable String columnLabel, @Nullable InputStream x, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBinaryStream(@Nullable String columnLabel, @Nullable InputStream x, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateCharacterStream(@Nullable String columnLabel, @Nullable Reader reader, long length) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * The InputStream is not consumed, so its position is unchanged after the throw.
     */
    @Override
    public void updateBlob(int columnIndex, @Nullable InputStream inputStream, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBlob(@Nullable String columnLabel, @Nullable InputStream inputStream, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateClob(int columnIndex, @Nullable Reader reader, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateClob(@Nullable String columnLabel, @Nullable Reader reader, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNClob(int columnIndex, @Nullable Reader reader, long length) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNClob(@Nullable String columnLabel, @Nullable Reader reader, long length) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Length-free overloads from here on read nothing from the stream or reader before throwing.
     */
    @Override
    public void updateNCharacterStream(int columnIndex, @Nullable Reader x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNCharacterStream(@Nullable String columnLabel, @Nullable Reader reader) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateAsciiStream(int columnIndex, @Nullable InputStream x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBinaryStream(int columnIndex, @Nullable InputStream x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateCharacterStream(int columnIndex, @Nullable Reader x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateAsciiStream(@Nullable String columnLabel, @Nullable InputStream x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBinaryStream(@Nullable String columnLabel, @Nullable InputStream x) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateCharacterStream(@Nullable String columnLabel, @Nullable Reader reader) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBlob(int columnIndex, @Nullable InputStream inputStream) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateBlob(@Nullable String columnLabel, @Nullable InputStream inputStream) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateClob(int columnIndex, @Nullable Reader reader) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateClob(@Nullable String columnLabel, @Nullable Reader reader) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNClob(int columnIndex, @Nullable Reader reader) {
        unsupported();
        throw new AssertionError();
    }

    @Override
    public void updateNClob(@Nullable String columnLabel, @Nullable Reader reader) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * Throws for every interface, including ResultSet and this class itself, which agrees with
     * isWrapperFor answering false for all of them.
     */
    @Override
    public <T> T unwrap(@Nullable Class<T> iface) {
        unsupported();
        throw new AssertionError();
    }

    /**
     * False for any argument, null included, so a caller that checks before unwrapping never
     * reaches the throw in unwrap.
     */
    @Override
    public boolean isWrapperFor(@Nullable Class<?> iface) {
        return false;
    }

    // Never returns normally; always throws UnsupportedOperationException.
    public final Void unsupported() {
        // The exception carries no message, so the stack trace is the only record of which
        // ResultSet method was called. Because the declared result is Void, callers get nothing
        // they could return in its place, which is why each one ends with its own throw.
        throw new UnsupportedOperationException();
    }
}
