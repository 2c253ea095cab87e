// Stand-in for the vendor's Information Map business metadata (iquery): the way to a table or cube: its server and schema (library).
package com.ralnoro.iquery.metadata.physical;

public interface AccessPath {
    PhysicalObject getServer();

    PhysicalObject getSchema();
}
