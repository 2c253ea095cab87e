// Stand-in for the vendor's Information Map business metadata (iquery): a physical column.
package com.ralnoro.iquery.metadata.physical;

public interface Column extends PhysicalObject {
    String getSasName();

    String getLabel();
}
