package welsara;

// The kind of a compiled class (1: a plain class).
@interface ClassInfo {
    int kind();
}
