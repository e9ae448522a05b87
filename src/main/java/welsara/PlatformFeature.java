package welsara;

interface PlatformFeature {
}
