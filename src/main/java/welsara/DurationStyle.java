package welsara;

// The duration style of the API entries: the standard one of the duration formatter.
final class DurationStyle {
   static final TimeUnit STANDARD = TimeUnit.STANDARD;

   private DurationStyle() {
   }
}
