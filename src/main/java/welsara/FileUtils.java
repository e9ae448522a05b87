/*
 * Static file helpers for writing text or bytes, making files and folders along with their
 * parents, checking that a file exists, and rethrowing checked exceptions unchecked. The
 * three-argument writeText encodes the text and hands the bytes to writeBytes, which owns the
 * stream and closes it on success and failure alike. The five-argument writeText picks UTF-8 when
 * bit 2 of a mask is set and then calls the three-argument form. Parameter names for the null
 * checks come from a static table filled when the class loads.
 */
package welsara;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

class FileUtils extends Strings {

    /**
     * Encodes the whole text in memory first, so the file receives it in a single write. A null
     * argument fails its check before any file is opened.
     */
    public static final void writeText(@NotNull final File file, @NotNull final String text, @NotNull final Charset charset) {
        Checks.checkNotNullParameter(file, strings21[14]);
        Checks.checkNotNullParameter(text, strings21[15]);
        Checks.checkNotNullParameter(charset, strings21[16]);

        final byte[] bytes = text.getBytes(charset);
        Checks.checkNotNullExpressionValue(bytes, strings21[17]);
        FileUtils.writeBytes(file, bytes);
    }

    public static final void writeBytes(@NotNull final File file, @NotNull final byte[] array) {
        try {
            Checks.checkNotNullParameter(file, strings21[8]);
            Checks.checkNotNullParameter(array, strings21[9]);
            // FileOutputStream creates the file or truncates an existing one. If the parent folder
            // is missing it throws FileNotFoundException, which the outer catch rethrows
            // unchanged.
            final Closeable c = new FileOutputStream(file);
            int n = 0;
            int n2 = 0;
            Throwable t = null;
            try {
                final FileOutputStream fileOutputStream = (FileOutputStream) c;
                final int n3 = 0;
                fileOutputStream.write(array);
                final UnitValue a = UnitValue.INSTANCE;
            } catch (Throwable t2) {
                // The failure is remembered so it can be handed to closeFinally, then rethrown as
                // is.
                t = t2;
                throw t2;

            } finally {
                // Runs after both success and failure, receiving null on success and the write's
                // failure otherwise.
                Closer.closeFinally(c, t);
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as IOException leave this method without being
            // declared. Callers see the original exception, not a wrapper.
            throw sneakyThrow(thrown);
        }

    }

    public static final void writeText(final File file, final String text, Charset charset, final int mask, final Object marker) {
        // Only bit 2 is examined. With mask 2 the given charset is replaced by UTF-8; with mask 0
        // it is kept as passed, and a null charset then fails the three-argument form's null
        // check.
        if ((mask & 0x2) != 0x0) {
            charset = StandardCharsets.UTF_8;
        }
        FileUtils.writeText(file, text, charset);
    }

    // The file, its parent folders and the empty file made when missing.
    public static final File ensureFile(@NotNull final File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored. If the folders cannot be made, the failure shows up
            // as the IOException from createNewFile.
            parent.mkdirs();
        }
        // Returns false without touching anything when the file already exists, so an existing
        // file keeps its content.
        file.createNewFile();
        return file;
    }

    // The folder, made when missing.
    public static final File normalize(@NotNull final File folder) {
        folder.mkdirs();
        return folder;
    }

    // The file; FileNotFoundException when it does not exist.
    public static final File requireFile(@NotNull final File file) throws FileNotFoundException {
        // isFile is false both for a missing path and for a directory, so a folder also raises
        // FileNotFoundException with its path as the message.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file;
    }

    // The file as an absolute path, its parent folders made when missing.
    public static final File resolve(@NotNull final File file) {
        File absolute = file.getAbsoluteFile();
        // A root path has no parent, so this check skips mkdirs for it instead of failing.
        if (absolute.getParentFile() != null) {
            absolute.getParentFile().mkdirs();
        }
        return absolute;
    }

    static {
        initStrings12();

    }

    private static final void initStrings12() {
        strings21 = new String[]{StringDecoder.decode("", 275195955), StringDecoder.decode("", 944012043),
                StringDecoder.decode("", -1960099370), StringDecoder.decode("", -1938678049),
                StringDecoder.decode("", 289961268), StringDecoder.decode("", -67862416),
                StringDecoder.decode("", -306009269), StringDecoder.decode("", -1737573976),
                StringDecoder.decode("", 573128976), StringDecoder.decode("", 715870442),
                StringDecoder.decode("", 1438344802), StringDecoder.decode("", -1922028068),
                StringDecoder.decode("", -1717621892), StringDecoder.decode("", 1561813819),
                StringDecoder.decode("", 1681231323), StringDecoder.decode("", -1391056734),
                StringDecoder.decode("", -388170032), StringDecoder.decode("", 1759187740),
                StringDecoder.decode("", -978254309), StringDecoder.decode("", 736459360),
                StringDecoder.decode("", -1746742450), StringDecoder.decode("", -124044597),
                StringDecoder.decode("", 488079180), StringDecoder.decode("", -1264003033),
                StringDecoder.decode("", 297984847), StringDecoder.decode("", 249700261),
                StringDecoder.decode("", -1405318602), StringDecoder.decode("", 1317635678),
                StringDecoder.decode("", 825424386), StringDecoder.decode("", 1840914524),
                StringDecoder.decode("", 1687438135), StringDecoder.decode("", 817374776),
                StringDecoder.decode("", 1556273590), StringDecoder.decode("", 781305158),
                StringDecoder.decode("", 1241917862), StringDecoder.decode("", 1163358577),
                StringDecoder.decode("", 240201628)};
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged. The
        // declared return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * The write helpers read entries 8, 9 and 14 to 17 as parameter names for their null checks.
     */
    private static String[] strings21;
}
