/*
 * Holds only constructors; the public one ignores its marker argument and delegates.
 */
package welsara;

final class Marker2 {
	private Marker2() {
	}

	public Marker2(DefaultConstructorMarker marker) {
		this();
	}
}
