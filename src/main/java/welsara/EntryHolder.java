/*
 * Contract for an entry with a name, a directory flag and a size. A size of UNKNOWN_SIZE (-1)
 * means the size is not known.
 */
package welsara;

interface EntryHolder {
   long UNKNOWN_SIZE = -1L;

   boolean isDirectory();

   long getSize();

   String getName();
}
