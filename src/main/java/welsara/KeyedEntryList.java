package welsara;

interface KeyedEntryList {
}
