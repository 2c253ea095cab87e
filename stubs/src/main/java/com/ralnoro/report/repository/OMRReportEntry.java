// Stand-in for the vendor's report entry kept on the metadata server: the report object's id and last change.
package com.ralnoro.report.repository;

import java.util.Date;

public interface OMRReportEntry {

    /** The full id of the report's metadata object. */
    String getReposId();

    Date getModifyDate();
}
