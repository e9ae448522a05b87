/*
 * Package-private marker interface that adds nothing beyond what Component2 declares.
 */
package welsara;

interface Bridge extends Component2 {}
