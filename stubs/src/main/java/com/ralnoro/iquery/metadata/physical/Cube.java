// Stand-in for the vendor's Information Map business metadata (iquery): a physical OLAP cube.
package com.ralnoro.iquery.metadata.physical;

import java.util.List;

public interface Cube {
    String getCubeName();

    List getAccessPaths();

    List getMeasures();

    List getDimensions();
}
