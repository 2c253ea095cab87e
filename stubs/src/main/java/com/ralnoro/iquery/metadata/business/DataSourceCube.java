// Stand-in for the vendor's Information Map business metadata (iquery): a cube an information map reads.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.Cube;

public interface DataSourceCube extends BusinessModelResource {
    Cube getCube();

    AccessPath getAccessPath();
}
