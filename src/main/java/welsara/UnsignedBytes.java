/*
 * Compares an int with a byte read as unsigned, so byte -1 counts as 255.
 */
package welsara;

final class UnsignedBytes {
   public static final int compare(int left, byte right) {
      return Checks.compare(left, right & 0xff);
   }
}
