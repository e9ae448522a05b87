package welsara;

interface SortableEntry {
   long getSortKey();
}
