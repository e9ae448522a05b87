/*
 * Declares no members of its own; it only extends Component2.
 */
package welsara;

interface Registrable extends Component2 {
}
