package welsara;

interface ArchiveStream {
}
