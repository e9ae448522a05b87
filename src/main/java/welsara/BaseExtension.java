/*
 * Marker interface that adds nothing to Component2.
 */
package welsara;

interface BaseExtension extends Component2 {
}
