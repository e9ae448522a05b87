/*
 * Variant of StatementBuilder whose setBoolean binds through the inherited setString, so it
 * advances the same parameter counter. Every other setter is final in the parent and is inherited
 * unchanged.
 */
package welsara;

import java.sql.PreparedStatement;

public final class BitStatementBuilder extends StatementBuilder {
    public BitStatementBuilder(PreparedStatement statement, String sql, DefaultConstructorMarker marker) {
        this(statement, sql);
    }

    private BitStatementBuilder(PreparedStatement statement, String sql) {
        // The marker argument is never read, so null is passed.
        super(statement, sql, (DefaultConstructorMarker) null);
    }

    // Booleans are bound as the strings "1" or "0"
    @Override
    public BitStatementBuilder setBoolean(boolean value) {
        setString(String.valueOf(value ? '1' : '0'));
        return this;
    }
}
