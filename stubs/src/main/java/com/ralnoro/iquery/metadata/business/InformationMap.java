// Stand-in for the vendor's Information Map business metadata (iquery): an information map: its data sources, data items, filters and joins.
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface InformationMap {
    BriefInformationMap getBriefMap();

    String getLabel();

    /** The resources of that class (DataItem, FilterItem, Join, RunStoredProcess, DataSourceTable ...). */
    List getResources(Class type);

    /** The resources that refer to objects the server no longer has. */
    List getUnresolvedResources();

    /** The resources of that class based on the physical object. */
    List getObjectsBasedOn(Object physicalObject, Class type);
}
