// Stand-in for the vendor's Information Map business metadata (iquery): the step of an information map that runs a stored process.
package com.ralnoro.iquery.metadata.business;

public interface RunStoredProcess extends BusinessModelResource {
    StoredProcessResource getStoredProcess();
}
