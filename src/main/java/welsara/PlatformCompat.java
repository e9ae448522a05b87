/*
 * Marker interface that groups platform compatibility features under PlatformFeature.
 */
package welsara;

interface PlatformCompat extends PlatformFeature {
}
