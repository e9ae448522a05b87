package welsara;

final class ArrayCollections extends ArrayUtils {
   private ArrayCollections() {
   }
}
