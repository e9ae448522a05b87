/*
 * Marker interface with no members beyond those inherited from Component2.
 */
package welsara;

interface ExtensionMarker extends Component2 {
}
