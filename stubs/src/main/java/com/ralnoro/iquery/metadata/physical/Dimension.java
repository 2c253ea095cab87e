// Stand-in for the vendor's Information Map business metadata (iquery): a dimension of an OLAP cube.
package com.ralnoro.iquery.metadata.physical;

import java.util.List;

public interface Dimension {
    List getHierarchies();

    Cube getOwningCube();
}
