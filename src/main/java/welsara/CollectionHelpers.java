package welsara;

final class CollectionHelpers extends ArrayUtils {
   private CollectionHelpers() {
   }
}
