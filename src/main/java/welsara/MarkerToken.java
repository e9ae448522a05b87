/*
 * Token class whose public constructor takes a marker argument that it ignores and delegates to
 * the private no-argument one.
 */
package welsara;

final class MarkerToken {

    public MarkerToken(DefaultConstructorMarker statementMarker) {
        this();
    }

    private MarkerToken() {}
}
