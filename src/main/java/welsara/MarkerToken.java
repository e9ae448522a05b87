package welsara;

final class MarkerToken {

    public MarkerToken(StatementMarker statementMarker) {
        this();
    }

    private MarkerToken() {}
}
