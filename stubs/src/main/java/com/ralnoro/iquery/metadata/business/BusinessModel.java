// Stand-in for the vendor's Information Map business metadata (iquery): the business model a query is written against.
package com.ralnoro.iquery.metadata.business;

public interface BusinessModel {
    /** The information map the model belongs to. */
    Object getParentBusinessModel();
}
