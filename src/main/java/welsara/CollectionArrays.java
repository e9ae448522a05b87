package welsara;

final class CollectionArrays extends ArrayUtils {
   private CollectionArrays() {
   }
}
