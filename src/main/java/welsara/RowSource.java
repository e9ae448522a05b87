package welsara;

import java.util.Iterator;

// A source of values read through one iterator.
interface RowSource {
   Iterator iterator();
}
