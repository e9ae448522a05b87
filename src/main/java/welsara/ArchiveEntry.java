package welsara;

import java.util.Set;

// A provider of archive formats: the names of the formats it reads.
interface ArchiveEntry {
   Set contents();
}
