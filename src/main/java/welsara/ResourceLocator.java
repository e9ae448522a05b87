package welsara;

// A configuration, or a section of one.
interface ResourceLocator extends ConfigSection {
}
