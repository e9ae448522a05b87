package welsara;

// The table names under the name AsyncCommandTask uses: Tables.prefix is TableSettings.prefix.
final class Tables extends TableSettings {
    private Tables() {
    }
}
