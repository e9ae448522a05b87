/*
 * Base for file-backed resource editors: it holds a target file, header text and a recorded error,
 * and offers static helpers for bundled class-path resources. openResource finds a resource
 * through this class's class loader, and readResourceText and saveResource build on it.
 * writeWithHeader writes the header plus filterLines output as UTF-8. Subclasses supply loading,
 * saving and copying, and close calls save, so try-with-resources persists changes.
 */
package welsara;

import com.google.common.base.Charsets;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;

abstract class ResourceWriter implements ResourceLocator, Closeable {
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Returns the fallback strings[3] when the resource is absent. Otherwise it reads with the
     * platform default charset and adds the system line separator after each kept line, closing
     * reader and stream in nested finally blocks even when reading fails.
     */
    @SneakyThrows
    public static String readResourceText(@NonNull String path) {
        if (path == null) throw new NullPointerException(strings[2]);
        InputStream is = ResourceWriter.openResource(path);
        try {
            if (is == null) {
                return strings[3];
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                StringBuilder string = new StringBuilder();
                String lineText = System.lineSeparator();
                String line;
                // only the leading run of matching lines is collected
                while ((line = reader.readLine()) != null) {
                    if (!line.startsWith(strings[4])) break;

                    // Lines in the leading run that contain strings[5] are dropped without ending
                    // the loop.
                    if (line.contains(strings[5])) continue;

                    string.append(line).append(lineText);
                }
                String s = string.toString();
                return s;
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Filled once by the static block when the class loads, before any instance field such as
     * header reads it; entries are looked up by fixed index.
     */
    private static String[] strings;

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -757899492), StringDecoder.decode("", -115602893), StringDecoder.decode("", 1511766501), StringDecoder.decode("", -1336623725), StringDecoder.decode("", 561158705), StringDecoder.decode("", 518803647), StringDecoder.decode("", 1897453168), StringDecoder.decode("", 1771272234), StringDecoder.decode("", -792662428), StringDecoder.decode("", 235342818), StringDecoder.decode("", -1562323934)};
    }

    static {
        ResourceWriter.initStrings();
    }

    public Throwable getError() {
        return this.error;
    }

    public Throwable getLoadError() {
        return this.getError();
    }

    public Throwable getResult() {
        return this.getError();
    }

    public ResourceWriter edit() {
        return this;
    }

    public abstract ResourceWriter loadFrom(InputStream stream);

    public abstract ResourceWriter save();

    public File getFile() {
        return this.file;
    }

    /**
     * Shares its test with contains: a path counts as present when get returns non-null.
     */
    @Override
    public boolean isSet(String resourcePath) {
        return this.get(resourcePath) != null;
    }

    /**
     * Copies the resource to the same relative path under targetDirectory. A missing resource is
     * ignored, and an existing file is left alone unless replaceExisting is true. Checked IO
     * errors escape unchecked through SneakyThrows.
     */
    @SneakyThrows
    public static void saveResource(@NonNull File targetDirectory, @NonNull String resourcePath, boolean replaceExisting) {
        if (targetDirectory == null) throw new NullPointerException(strings[6]);
        if (resourcePath == null) throw new NullPointerException(strings[7]);
        InputStream inputStream = ResourceWriter.openResource(resourcePath);
        try {
            if (inputStream == null) {
                return;
            }
            File file = new File(targetDirectory, resourcePath);
            // 47 is the char code of '/', so for "lang/en.yml" lastIndex is 4 and the parent is
            // "lang"; with no slash lastIndex is -1 and the parent is targetDirectory itself.
            int lastIndex = resourcePath.lastIndexOf(47);
            File parentFolder = new File(targetDirectory, resourcePath.substring(0, lastIndex >= 0 ? lastIndex : 0));
            if (!parentFolder.exists()) {
                parentFolder.mkdirs();
            }
            if (!file.exists() || replaceExisting) {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[1024];
                    int cnt;
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 1024 bytes is written as soon as it is read.
                    while ((cnt = inputStream.read(buf)) > 0) {
                        out.write(buf, 0, cnt);
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    // Drops matching lines at the start; everything from the first other line on is kept.
    public static @NotNull String filterLines(String string) {
        String lineText = System.lineSeparator();
        StringBuilder filteredString = new StringBuilder();
        int block = 1;

        // strings[8] is used as a regular expression. split drops trailing empty pieces and each
        // kept piece gets the system separator, so a non-empty result ends with one. Null input
        // throws NullPointerException.
        for (String secondaryLine : string.split(strings[8])) {
            if (block != 0 && secondaryLine.startsWith(strings[9]) && !secondaryLine.contains(strings[10])) continue;

            block = 0;
            filteredString.append(secondaryLine).append(lineText);
        }
        return filteredString.toString();
    }

    public abstract ResourceWriter reload();

    public String getHeader() {
        return this.header;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    /**
     * Overwrites the file with the header and filtered text joined directly, with no separator
     * added between them, in UTF-8; the writer closes even if writing fails.
     */
    @SneakyThrows
    public void writeWithHeader(File file, String text) {
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
        try {
            writer.write(this.getHeader() + ResourceWriter.filterLines(text));
            writer.flush();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    public abstract ResourceWriter withDirectory(File directory);

    @Override
    public boolean contains(String resourcePath) {
        return this.get(resourcePath) != null;
    }

    public ResourceWriter withHeader(String header) {
        this.header = header;
        return this;
    }

    public abstract ResourceWriter withFile(File file);

    /**
     * Wraps a recorded error in a RuntimeException; with none it returns this so chaining
     * continues.
     */
    public ResourceWriter throwIfError() {
        if (this.error == null) return this;

        throw new RuntimeException(this.error);
    }

    @Override
    public void close() {
        this.save();
    }

    public ResourceWriter(LitePlugin LitePlugin) {
        this.context = LitePlugin;
    }

    protected LitePlugin context;
    private File file;
    private Throwable error;
    private String header = strings[0];

    /**
     * Returns null both when the class loader finds no such resource and when opening it throws
     * IOException, so callers treat null as absent.
     */
    public static InputStream openResource(@NonNull String textualInput) {
        if (textualInput == null) throw new NullPointerException(strings[1]);
        try {
            URL urlstring = ResourceWriter.class.getClassLoader().getResource(textualInput);
            if (urlstring == null) {
                return null;
            }
            URLConnection urlconnection = urlstring.openConnection();
            // Disabling caches gives each call its own connection, so the returned stream is the
            // caller's to close.
            urlconnection.setUseCaches(false);
            return urlconnection.getInputStream();
        } catch (IOException exception) {
            return null;
        }
    }

    public abstract ResourceWriter copy();
}
