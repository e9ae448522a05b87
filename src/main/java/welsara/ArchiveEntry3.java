package welsara;

// An entry of an "ar" archive: its data length in bytes.
interface ArchiveEntry3 extends EntryHolder {
   long getLength();
}
