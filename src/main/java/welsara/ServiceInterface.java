/*
 * Subtype of Component2 that adds no members and only tags a type.
 */
package welsara;

interface ServiceInterface extends Component2 {
}
