package welsara;

final class InstanceInfo {
    // The id that a download would carry; this build carries none.
    protected static String ID = "";
}
