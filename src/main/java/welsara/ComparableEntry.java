/*
 * Subtype of BaseEntry that adds no members of its own.
 */
package welsara;

interface ComparableEntry extends BaseEntry {
}
