/*
 * Holds one mutable static String default for use within the package.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class Defaults2 {
   public Defaults2() {
   }

   @NotNull
   protected static String defaultValue = "";
}
