package welsara;

import org.jetbrains.annotations.NotNull;

// Bytes as hexadecimal text.
final class ResourceLoader {
   private ResourceLoader() {
   }

   static String toHex(@NotNull byte[] bytes, boolean upperCase) {
      StringBuilder text = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
         text.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
      }
      return text.toString();
   }
}
