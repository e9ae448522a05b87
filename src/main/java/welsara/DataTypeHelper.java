package welsara;

// The files hide their strings behind this call; it returns the text it is given.
final class DataTypeHelper {
    private DataTypeHelper() {
    }

    static String decode(String text, int key) {
        return text;
    }
}
