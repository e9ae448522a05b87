/*
 * Turns a Reader into lines. forEachLine buffers the reader if needed, walks the line sequence
 * from readLines, hands each line to an Action, and closes the reader afterwards. readList uses
 * forEachLine to collect every line into a new list. Parameter-name strings for the null checks
 * come from a decoded table set up during class initialisation.
 */
package welsara;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class TextReader {
    private static String[] strings;

    static {
        initStrings();
    }

    /**
     * Does not close the reader: ownership stays with the caller. Only forEachLine closes what it
     * reads.
     */
    public static final RowSource readLines(@NotNull BufferedReader reader) {
        Checks.checkNotNullParameter(reader, strings[5]);
        return ArrayUtils.constrainOnce(new ReaderWrapper(reader));
    }

    /**
     * Returns a new mutable ArrayList, which is empty for an empty reader. The reader is closed by
     * the time this returns.
     */
    public static final List readList(@NotNull Reader reader) {
        Checks.checkNotNullParameter(reader, strings[2]);
        ArrayList list = new ArrayList<>();
        forEachLine(reader, (Action) new StringListCollector(list));
        return (List) list;
    }

    public static final void forEachLine(@NotNull Reader reader, @NotNull Action action) {
        Checks.checkNotNullParameter(reader, strings[0]);
        Checks.checkNotNullParameter(action, strings[1]);
        // An existing BufferedReader is reused rather than wrapped again. Otherwise an 8192-char
        // buffer is added. Closing the BufferedReader also closes the reader it wraps.
        Closeable closeable = (Closeable) (reader instanceof BufferedReader ? (BufferedReader) reader
                : new BufferedReader(reader, 8192));
        Throwable error = null;

        try {
            BufferedReader buffered = (BufferedReader) closeable;
            RowSource lines = readLines(buffered);
            Iterator iterator = lines.iterator();

            while (iterator.hasNext()) {
                action.invoke(iterator.next());
            }
        } catch (Throwable e) {
            // The failure is recorded so that closeFinally receives it alongside the close. It is
            // then rethrown unchanged.
            error = e;
            throw e;
        } finally {
            Closer.closeFinally(closeable, error);
        }
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -1473925429), StringDecoder.decode("", 659027008), StringDecoder.decode("", -1493275836), StringDecoder.decode("", -1921823216), StringDecoder.decode("", 1051075895), StringDecoder.decode("", 1846155010), StringDecoder.decode("", 1761260710), StringDecoder.decode("", 332818424), StringDecoder.decode("", 55111554), StringDecoder.decode("", -610794989), StringDecoder.decode("", -1716290841), StringDecoder.decode("", -2005585125)};
    }
}
