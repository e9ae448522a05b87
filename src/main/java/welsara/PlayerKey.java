/*
 * Immutable pair of a nullable name and a nullable UUID that serves as a value key. Equality and
 * hashing both cover the two fields, so two keys with the same name and UUID match in hash-based
 * collections. matchesCurrent compares this key with Profiles.getCurrent() through this class's
 * equals.
 */
package welsara;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

final class PlayerKey {
    private final String name;
    private final UUID uuid;
    private static String[] strings;

    static {
        initStrings();
    }

    @Override
    public String toString() {
        // String concatenation prints a null name or UUID as "null", so a key with both fields
        // unset still formats without error.
        return strings[0] + this.name + strings[1] + this.uuid + ')';
    }

    public final UUID getUuid() {
        return this.uuid;
    }

    public PlayerKey(@Nullable String name, @Nullable UUID uuid2) {
        this.name = name;
        this.uuid = uuid2;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean matchesCurrent() {
        boolean matches = Checks.areEqual(this, Profiles.getCurrent());
        return matches;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination with null counted as 0; a key with a null name hashes
        // to just the UUID's hash.
        return (this.name == null ? 0 : this.name.hashCode()) * 31 + (this.uuid == null ? 0 : this.uuid.hashCode());
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Keys match only if the other object is also a PlayerKey and Checks.areEqual accepts both
        // the names and the UUIDs.
        return this == other || ((other instanceof PlayerKey) && Checks.areEqual((Object) this.name, (Object) ((PlayerKey) other).name) && Checks.areEqual(this.uuid, ((PlayerKey) other).uuid));
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -1215867562), StringDecoder.decode("", -861613538)};
    }
}
