package welsara;

final class SequenceJoiner extends ArrayUtils {
   private SequenceJoiner() {
   }
}
