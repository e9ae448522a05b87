/*
 * Marker interface that adds nothing to Component2.
 */
package welsara;

interface ExtendedHandler extends Component2 {
}
