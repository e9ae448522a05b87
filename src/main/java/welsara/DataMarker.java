/*
 * Marker interface that adds nothing beyond what Component2 declares.
 */
package welsara;

interface DataMarker extends Component2 {
}
