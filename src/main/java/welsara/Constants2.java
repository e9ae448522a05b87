/*
 * Holds one shared Defaults instance, built with a null argument, for static access.
 */
package welsara;

@Platform(value=1)
final class Constants2 {
   protected static final Defaults defaults = new Defaults(null);
}
