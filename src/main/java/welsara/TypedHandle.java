/*
 * Interface that extends Component2 and adds no members of its own.
 */
package welsara;

interface TypedHandle extends Component2 {
}
