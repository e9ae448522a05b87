/*
 * Wraps a PreparedStatement together with its SQL text and a byte counter of the last bound
 * position. The fluent setters bind values in call order. Any JDBC exception, checked or not,
 * escapes unchanged through rethrow. close closes the wrapped statement, so the builder owns it.
 */
package welsara;

import java.io.Closeable;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatementBuilder implements Closeable {
    private final PreparedStatement statement;
    private final String sql;
    /**
     * The last bound parameter position starts at 0, so the first setter binds position 1. The
     * value is read as unsigned through & 0xff. A stored -128 means position 128, and after 255
     * the byte wraps to 0.
     */
    private byte index;

    /**
     * Setting 0 makes the next setter bind position 1 again. Any other value makes binding
     * continue from that value plus one.
     */
    public static final void setIndex(StatementBuilder builder, byte index) {
        builder.index = index;
    }

    public final PreparedStatement getStatement() {
        return statement;
    }

    /**
     * The marker only selects this public signature and is never read.
     */
    public StatementBuilder(PreparedStatement statement, String sql, DefaultConstructorMarker marker) {
        this(statement, sql);
    }

    // Each setter advances the parameter index before binding, so parameters are bound in call order starting at 1
    public StatementBuilder setBoolean(boolean value) {
        try {
            PreparedStatement statement = getStatement();
            // The increment happens on the byte before masking. For example, a stored 127 plus 1
            // becomes -128, which is passed to JDBC as 128.
            setIndex(this, UByteValues.of((byte) (getIndex(this) + 1)));
            statement.setBoolean(getIndex(this) & 0xff, value);
            return this;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final StatementBuilder setInt(int value) {
        try {
            PreparedStatement statement = getStatement();
            setIndex(this, UByteValues.of((byte) (getIndex(this) + 1)));
            statement.setInt(getIndex(this) & 0xff, value);
            return this;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final StatementBuilder setLong(long value) {
        try {
            PreparedStatement statement = getStatement();
            setIndex(this, UByteValues.of((byte) (getIndex(this) + 1)));
            statement.setLong(getIndex(this) & 0xff, value);
            return this;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final StatementBuilder setString(@Nullable String value) {
        try {
            PreparedStatement statement = getStatement();
            setIndex(this, UByteValues.of((byte) (getIndex(this) + 1)));
            statement.setString(getIndex(this) & 0xff, value);
            return this;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Binds three consecutive positions in argument order. Nulls go through setString like any
     * other value.
     */
    public final StatementBuilder setStrings(@Nullable String value1, @Nullable String value2, @Nullable String value3) {
        for (String value : new String[]{value1, value2, value3})
            setString(value);

        return this;
    }

    public final StatementBuilder setTimestamp(@NotNull Timestamp value) {
        try {
            PreparedStatement statement = getStatement();
            setIndex(this, UByteValues.of((byte) (getIndex(this) + 1)));
            statement.setTimestamp(getIndex(this) & 0xff, value);
            return this;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private StatementBuilder(PreparedStatement statement, String sql) {
        this.statement = statement;
        this.sql = sql;
    }

    public static final byte getIndex(StatementBuilder builder) {
        return builder.index;
    }

    public final String getSql() {
        return this.sql;
    }

    @Override
    public void close() {
        try {
            this.statement.close();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
