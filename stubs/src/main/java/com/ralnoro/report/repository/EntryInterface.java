// Stand-in for the vendor's report repository entry: a report (".srx") or another object of a directory.
package com.ralnoro.report.repository;

import java.io.InputStream;

public interface EntryInterface {

    String getName();

    /** The entry's content (a report's XML). */
    InputStream getInputStream() throws RepositoryException;

    /** The object behind the entry: an OMRReportEntry for a report, a BriefInformationMap for a map. */
    Object getMetadataObject();
}
