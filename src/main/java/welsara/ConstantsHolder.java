/*
 * Empty final class with no members or behaviour of its own.
 */
package welsara;

final class ConstantsHolder {
}
