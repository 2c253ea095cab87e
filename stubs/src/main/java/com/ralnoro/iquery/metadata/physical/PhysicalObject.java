// Stand-in for the vendor's Information Map business metadata (iquery): a physical object with a label (a server, a schema, a table ...).
package com.ralnoro.iquery.metadata.physical;

public interface PhysicalObject {
    String getLabel();
}
