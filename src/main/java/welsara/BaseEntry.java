package welsara;

interface BaseEntry {
}
