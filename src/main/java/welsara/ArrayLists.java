/*
 * Builds raw, untyped ArrayLists, either empty or filled from an iterator by handing a fresh empty
 * list to ArrayUtils.addAll.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;

final class ArrayLists {
    public static final ArrayList newArrayList() {
        return new ArrayList();
    }

    public static final ArrayList newArrayList(Iterator elements) {
        ArrayList arrayList = newArrayList();
        ArrayUtils.addAll(arrayList, elements);
        return arrayList;
    }
}
