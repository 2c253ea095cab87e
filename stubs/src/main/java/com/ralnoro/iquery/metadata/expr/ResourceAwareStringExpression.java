// Stand-in for the vendor's Information Map business metadata (iquery): an expression text that refers to resources.
package com.ralnoro.iquery.metadata.expr;

import java.util.List;

public interface ResourceAwareStringExpression {
    /** The resources of that class the expression refers to (depth: how far nested references are followed). */
    List getResources(Class type, int depth);
}
