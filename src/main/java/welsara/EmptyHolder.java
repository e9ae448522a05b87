/*
 * Empty subclass of StringTable that adds no members of its own.
 */
package welsara;

final class EmptyHolder extends StringTable {
}
