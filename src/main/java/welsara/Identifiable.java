package welsara;

interface Identifiable {
}
