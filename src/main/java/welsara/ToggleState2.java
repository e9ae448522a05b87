/*
 * Mutable pair of silent and verbose flags. The no-argument constructor passes mask 3, which sets
 * both bits, so both flags start false.
 */
package welsara;

final class ToggleState2 {
   private boolean silent;
   private boolean verbose;

   public final void setVerbose(boolean verbose) {
      this.verbose = verbose;
   }

   public ToggleState2() {
      this(false, false, 3, (DefaultConstructorMarker)null);
   }

   public final boolean getSilent() {
      return this.silent;
   }

   public ToggleState2(boolean silent, boolean verbose) {
      this.silent = silent;
      this.verbose = verbose;
   }

   // Default-argument constructor: bits set in mask reset the matching argument to false.
   public ToggleState2(boolean silent, boolean verbose, int mask, DefaultConstructorMarker marker) {
      // For example, mask 2 with arguments (true, true) gives silent true and verbose false.
      this((mask & 1) != 0 ? false : silent, (mask & 2) != 0 ? false : verbose);
   }

   public final void setSilent(boolean silent) {
      this.silent = silent;
   }

   public final boolean getVerbose() {
      return this.verbose;
   }
}
