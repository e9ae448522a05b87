/*
 * Marker interface with no members and no behaviour of its own.
 */
package welsara;

interface Component2 {
}
