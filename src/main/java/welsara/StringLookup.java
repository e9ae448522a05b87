package welsara;

// Gives the text stored under a key.
interface StringLookup {
   String get(String key);
}
