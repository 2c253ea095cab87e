// Stand-in for the vendor's Information Map business metadata (iquery): a table an information map reads.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.physical.AccessPath;

import java.util.List;

public interface DataSourceTable extends BusinessModelResource {
    /** The physical table (an OMATable). */
    Object getTable();

    /** The table's columns (QualifiedColumns). */
    List getColumns();

    AccessPath getAbstractAccessPath();
}
