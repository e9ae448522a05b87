/*
 * Holds a named category whose byte level is meant to be 0, 1 or 2, and maps that level to one of
 * three labels in a static string table filled once when the class loads. toString builds its text
 * from the level, the name and further entries of the same table.
 */
package welsara;

import lombok.NonNull;

final class Category
{
	protected static final byte LOW;
    protected static final byte MEDIUM;
    protected static final byte HIGH;
    /**
     * Only 0, 1 and 2 have labels. The constructor accepts any byte, but any other value makes
     * getLabel throw AssertionError.
     */
    protected final byte level;
    @NonNull
    private final String name;
    
    static {
        HIGH = 2;
        MEDIUM = 1;
        LOW = 0;
        // Runs after the three constants are assigned, so the table is filled before any instance
        // can call getLabel or toString.
        initStrings();
    }
    
    public String getLabel() {
        if (this.level != Category.HIGH) {
            if (this.level == Category.MEDIUM) {
                return strings[1];
            }
            if (this.level == Category.LOW) {
                return strings[0];
            }
            throw new AssertionError();
        }
        else {
            return strings[2];
        }
    }

    @Override
    public String toString() {
        return strings[4] + this.getLevel() + strings[5] + this.name + strings[6];
    }

    public String getName() {
        return this.name;
    }

    public byte getLevel() {
        return this.level;
    }

    public Category(final byte level, @NonNull final String name) {
        // A null name fails here with a NullPointerException carrying table entry 3, before either
        // field is set.
        if (name == null) {
            throw new NullPointerException(strings[3]);
        }
        this.level = level;
        this.name = name;
    }
    
    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("", 544907532), StringDecoder.decode("", 1258176569),
                StringDecoder.decode("", -1491504392), StringDecoder.decode("", 49050545),
                StringDecoder.decode("", -1048673282), StringDecoder.decode("", 1185717072),
                StringDecoder.decode("", -1194000466) };
    }
    
    private static String[] strings;
}
