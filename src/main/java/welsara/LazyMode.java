package welsara;

// How a lazy value guards its first computation.
enum LazyMode {
   SYNCHRONIZED,
   PUBLICATION,
   NONE
}
