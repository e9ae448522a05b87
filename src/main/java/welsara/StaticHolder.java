/*
 * Its no-argument constructor is private, so outside code can create one only through the overload
 * that takes a marker.
 */
package welsara;

final class StaticHolder {
   public StaticHolder(DefaultConstructorMarker marker) {
      this();
   }

   private StaticHolder() {
   }
}
