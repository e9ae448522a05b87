package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Installs a file from a resource of the jar or a local file (never from the network); with an entry name the
// source is a zip archive and only that entry is installed.
final class ResourceInstaller {
    public final void extract(@NotNull String destination, @NotNull String source, @Nullable String entry, boolean replace) throws IOException {
        File target = new File(destination);
        if (target.exists() && !replace) {
            return;
        }
        InputStream in = ResourceWriter.openResource(source);
        if (in == null) {
            File file = new File(source.startsWith("file:") ? source.substring(5) : source);
            if (!file.isFile()) {
                throw new FileNotFoundException(source);
            }
            in = new FileInputStream(file);
        }
        try (InputStream stream = in) {
            InputStream data = stream;
            if (entry != null) {
                ZipInputStream zip = new ZipInputStream(stream);
                ZipEntry next;
                while ((next = zip.getNextEntry()) != null && (next.isDirectory() || !(next.getName().equals(entry) || next.getName().endsWith('/' + entry)))) {
                }
                if (next == null) {
                    throw new FileNotFoundException(source + '!' + entry);
                }
                data = zip;
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(data, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // Default arguments: entry (bit 2) none, replace (bit 3) true.
    public static void extract(ResourceInstaller installer, String destination, String source, String entry, Boolean replace, int mask, Object marker) throws IOException {
        installer.extract(destination, source, (mask & 4) != 0 ? null : entry, (mask & 8) != 0 || replace);
    }
}
