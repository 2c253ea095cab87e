// Stand-in for the vendor's Information Map business metadata (iquery): a column of a data source of an information map.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.Column;

public interface QualifiedColumn extends BusinessModelResource, ExpressionInterface {
    /** The data source (a DataSourceTable) the column belongs to. */
    Object getDataSource();

    Column getColumn();

    String getSasName();

    String getSasType();
}
