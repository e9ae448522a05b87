/*
 * Privileged action that builds a sorted map by passing ArchiveOpener's default entry, then each
 * listed entry, with its contents, to ArchiveOpener.collect on one shared TreeMap; run returns
 * that map.
 */
package welsara;

import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

final class SortedMapAction
    implements PrivilegedAction {

    SortedMapAction() {
    }

    public SortedMap buildMap() {
        SortedMap treeMap = new TreeMap();
        ArchiveOpener.collect(ArchiveOpener.defaultEntry().contents(), ArchiveOpener.defaultEntry(), treeMap);
        for(ArchiveEntry localEntry: (ArrayList<ArchiveEntry>) ArchiveOpener.entries()) {
            ArchiveOpener.collect(localEntry.contents(), localEntry, treeMap);
        }
        return treeMap;
    }

    
    @Override
    public Object run() {
        return buildMap();
    }
}
