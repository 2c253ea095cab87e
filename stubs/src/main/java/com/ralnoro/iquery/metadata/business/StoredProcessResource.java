// Stand-in for the vendor's Information Map business metadata (iquery): a stored process an information map runs first.
package com.ralnoro.iquery.metadata.business;

public interface StoredProcessResource {
    String getLabel();

    /** Its location, an SBIP URL. */
    String getLocation();

    StoredProcessInterface getStoredProcessInterface();

    interface StoredProcessInterface {
        String getReposId();

        java.util.Date getModifyDate();
    }
}
