// Stand-in for the vendor's Information Map business metadata (iquery): a filter of an information map.
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface FilterItem extends BusinessModelResource {
    String getIntraModelID();

    /** The data items the filter tests (depth as for getResources). */
    List getDataItems(int depth);

    List getResources(Class type, int depth);
}
