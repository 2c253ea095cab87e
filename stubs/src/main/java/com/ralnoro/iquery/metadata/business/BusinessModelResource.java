// Stand-in for the vendor's Information Map business metadata (iquery): a resource of an information map (data item, filter, data source ...).
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface BusinessModelResource {
    String getLabel();

    /** True when the resource refers to something the server no longer has. */
    boolean isUnresolved();

    /** Why the resource cannot be used (Strings). */
    List getReasonsUnusable();
}
