package welsara;

// The empty profile: what a lookup that found nobody answers.
final class Profiles {
   private static final PlayerKey EMPTY = new PlayerKey(null, null);

   private Profiles() {
   }

   static PlayerKey empty() {
      return EMPTY;
   }

   static PlayerKey getCurrent() {
      return EMPTY;
   }
}
