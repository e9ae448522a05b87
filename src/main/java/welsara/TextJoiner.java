package welsara;

final class TextJoiner extends ArrayUtils {
   private TextJoiner() {
   }
}
