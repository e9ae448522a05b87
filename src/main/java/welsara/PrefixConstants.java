package welsara;

final class PrefixConstants {
    // Like Defaults.TEXT and Defaults2.defaultValue: filled in by a download, empty here.
    protected static String PREFIX = "";
}
