package welsara;

// A hidden part of the remote check's address (MarkerClass); hidden like the other strings, so empty.
final class UrlParameter {
   static final String VALUE = "";

   private UrlParameter() {
   }
}
