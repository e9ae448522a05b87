package welsara;

interface IntProvider extends MappedMarker {
}
