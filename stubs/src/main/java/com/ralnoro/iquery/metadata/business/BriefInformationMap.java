// Stand-in for the vendor's Information Map business metadata (iquery): an information map as a folder lists it.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.services.information.metadata.MetadataInterface;

public interface BriefInformationMap extends MetadataInterface {
    /** The folder path of the map, ending with "/" (e.g. "Shared Data/Maps/"); the locale is not used. */
    String getParentPath(Object locale);

    /** The full id of the map's metadata object. */
    String getReposId();
}
