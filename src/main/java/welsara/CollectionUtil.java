package welsara;

final class CollectionUtil extends ArrayUtils {
   private CollectionUtil() {
   }
}
