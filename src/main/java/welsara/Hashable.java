package welsara;

interface Hashable {
}
