package welsara;

// The hidden joining parts of the remote check's address (MarkerClass); hidden like the other strings, so empty.
final class UrlConstants {
   static final String START = "";
   static final String MIDDLE = "";
   static final String END = "";

   private UrlConstants() {
   }
}
