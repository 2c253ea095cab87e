// Stand-in for the vendor's Information Map business metadata (iquery): a join of two data sources of an information map.
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface Join extends BusinessModelResource {
    /** The join type (Inner, Left, Right, Full). */
    Object getType();

    List getResources(Class type, int depth);
}
