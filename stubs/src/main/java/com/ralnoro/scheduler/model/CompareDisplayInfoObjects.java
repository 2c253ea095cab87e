// Stand-in for the vendor's CompareDisplayInfoObjects: orders display objects by name, then id.
package com.ralnoro.scheduler.model;

import java.util.Comparator;

public class CompareDisplayInfoObjects implements Comparator<Object>
{
    public int compare(Object a, Object b)
    {
        String na = String.valueOf(a), nb = String.valueOf(b);
        int rc = na.compareToIgnoreCase(nb);
        if (rc == 0 && a instanceof DisplayInfo && b instanceof DisplayInfo)
            rc = String.valueOf(((DisplayInfo) a).getId()).compareTo(String.valueOf(((DisplayInfo) b).getId()));
        return rc;
    }
}
