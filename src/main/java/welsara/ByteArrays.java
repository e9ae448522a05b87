package welsara;

import org.jetbrains.annotations.Nullable;

final class ByteArrays {
   private ByteArrays() {
   }

   @Nullable
   public static byte[] copy(@Nullable byte[] bytes) {
      return bytes == null ? null : bytes.clone();
   }
}
