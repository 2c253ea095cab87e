// Stand-in for the vendor's Information Map business metadata (iquery): a query of a report section against an information map.
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface BusinessQuery {
    BusinessModel getBusinessModel();

    /** The data items the query returns. */
    List getResultItems();
}
