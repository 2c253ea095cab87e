// Stand-in for the vendor's Information Map business metadata (iquery): a query's reference to a data item.
package com.ralnoro.iquery.metadata.business;

public interface DataItemReference {
    DataItem getBaseDataItem();
}
