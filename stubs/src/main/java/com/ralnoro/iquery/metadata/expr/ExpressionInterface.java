// Stand-in for the vendor's Information Map business metadata (iquery): an expression of a data item (a column, another data item ...).
package com.ralnoro.iquery.metadata.expr;

public interface ExpressionInterface {
}
