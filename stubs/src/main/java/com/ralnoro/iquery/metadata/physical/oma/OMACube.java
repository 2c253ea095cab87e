// Stand-in for the vendor's Information Map business metadata (iquery): a cube read from the metadata server.
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.services.information.metadata.MetadataInterface;

public interface OMACube extends Cube {
    /** The metadata server object behind it. */
    CMetadata getOMAObject();

    MetadataInterface getJFSObject();
}
