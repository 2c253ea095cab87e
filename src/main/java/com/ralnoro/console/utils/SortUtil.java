package com.ralnoro.console.utils;

import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorting of metadata object lists for display.
 */
public class SortUtil {

    /**
     * Returns a new list holding the metadata objects of the given list in ascending order of
     * their names, compared by the default locale's collator (case is ignored).
     *
     * @param list the metadata objects (each a Root)
     * @return the sorted list, or null when a name could not be read or an entry is not a
     *         metadata object
     */
    public static List sortAccending(List list) {
        if (list == null) {
            return null;
        }
        final Map names = new HashMap();
        try {
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (!(o instanceof Root)) {
                    return null;
                }
                String name = ((Root) o).getName();
                names.put(o, name == null ? "" : name);
            }
        } catch (RemoteException e) {
            return null;
        }
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);
        List sorted = new ArrayList(list);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                return collator.compare((String) names.get(a), (String) names.get(b));
            }
        });
        return sorted;
    }
}
