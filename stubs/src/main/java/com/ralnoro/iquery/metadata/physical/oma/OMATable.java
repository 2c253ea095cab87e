// Stand-in for the vendor's Information Map business metadata (iquery): a table read from the metadata server.
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.information.metadata.MetadataInterface;

public interface OMATable {
    /** The metadata server object behind it. */
    CMetadata getOMAObject();

    /** The table as the information services show it (its modify date ...). */
    MetadataInterface getJFSObject();
}
