// Stand-in for the vendor's Information Map business metadata (iquery): a data item of an information map.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public interface DataItem extends BusinessModelResource, ExpressionInterface {
    String getIntraModelID();

    ExpressionInterface getExpression();
}
