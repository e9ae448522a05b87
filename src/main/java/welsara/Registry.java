package welsara;

// AbstractCommand's shared registry object; nothing reads it yet.
final class Registry {
}
