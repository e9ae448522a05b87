package welsara;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.jetbrains.annotations.Nullable;

// Fetches a file (a driver jar that is not on the class path).
final class Downloader {
   private Downloader() {
   }

   // The two optional arguments (bits 2 and 3 of mask) are passed as their defaults and not used.
   static void download(@Nullable ResourceInstaller installer, String path, String url, @Nullable Object option, @Nullable Object option2, int mask, Object marker) throws Exception {
      Path target = Paths.get(path).toAbsolutePath();
      Files.createDirectories(target.getParent());
      try (InputStream in = new URL(url).openStream()) {
         Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
      }
   }
}
