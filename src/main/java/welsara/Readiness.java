/*
 * Single-method interface for asking whether an object is ready.
 */
package welsara;

interface Readiness {
	public boolean isReady();
}
