package welsara;

import org.jetbrains.annotations.Nullable;

// Closes a resource at the end of a block: a failure while closing is added to the block's own failure, if any.
final class Closer {
   private Closer() {
   }

   public static void closeFinally(@Nullable AutoCloseable resource, @Nullable Throwable cause) {
      if (resource == null) {
         return;
      }
      if (cause == null) {
         try {
            resource.close();
         } catch (Exception e) {
            throw Closer.<RuntimeException>rethrow(e);
         }
      } else {
         try {
            resource.close();
         } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
         }
      }
   }

   public static void close(@Nullable AutoCloseable resource, @Nullable Throwable cause) {
      closeFinally(resource, cause);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
