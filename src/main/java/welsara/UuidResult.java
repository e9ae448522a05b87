package welsara;

import org.jetbrains.annotations.NotNull;

// UuidParser.parse's answer: type 0 a name, 1 a UUID, 2 a value with UuidParser's separators; value the normalized input.
final class UuidResult {
    public final byte type;
    @NotNull
    public final String value;

    UuidResult(byte type, @NotNull String value) {
        this.type = type;
        this.value = value;
    }
}
