package welsara;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// The text encoding the code reads and writes with by default.
final class Encodings {
   public static final Charset UTF_8 = StandardCharsets.UTF_8;
   public static final Charset DEFAULT = UTF_8;
   public static final Charset DEFAULT_CHARSET = UTF_8;
   public static final Charset defaultCharset = UTF_8;

   private Encodings() {
   }
}
