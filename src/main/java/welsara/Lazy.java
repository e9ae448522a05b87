/*
 * Contract that pairs a readiness check with a getter for the held value.
 */
package welsara;

interface Lazy {
   boolean isReady();

   Object getValue();
}
