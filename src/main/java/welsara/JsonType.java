package welsara;

// Marks a value that writes itself as JSON text.
interface JsonType {
}
