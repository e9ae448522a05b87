package welsara;

interface KeyedEntry {
   Comparable getKey();
}
