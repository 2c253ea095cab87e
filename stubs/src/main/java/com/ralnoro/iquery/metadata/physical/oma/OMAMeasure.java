// Stand-in for the vendor's Information Map business metadata (iquery): an OLAP measure read from the metadata server.
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.Dimension;

public interface OMAMeasure extends ExpressionInterface {
    String getLabel();

    /** The metadata server object behind it. */
    CMetadata getOMAObject();

    Dimension getOwningDimension();

    int getExpressionType();
}
