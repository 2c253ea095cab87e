// Stand-in for the vendor's report model: an element read from report XML, from which the report is reached.
package com.ralnoro.report.models;

public interface ReportElement {

    SASReport getSASReport();
}
