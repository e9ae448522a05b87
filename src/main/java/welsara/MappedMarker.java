package welsara;

// Marks the collection classes that are read-only views.
interface MappedMarker {
}
