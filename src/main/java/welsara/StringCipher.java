package welsara;

// The files hide their strings behind these calls; they return the text they are given.
final class StringCipher {
    private StringCipher() {
    }

    static String decode(String text, int key) {
        return text;
    }

    static String decrypt(String text, int key) {
        return text;
    }
}
