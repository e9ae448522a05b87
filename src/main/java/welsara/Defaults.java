package welsara;

final class Defaults {
    public Defaults() {
    }

    protected static String empty = "";
}
