package welsara;

interface ReadOnlyMarker extends MappedMarker {
}
