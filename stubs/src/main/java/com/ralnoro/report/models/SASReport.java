// Stand-in for the vendor's report model: a report (its name and view).
package com.ralnoro.report.models;

public class SASReport {

    private final String m_name;
    private final View m_view = new View();

    public SASReport(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public View getView() {
        return m_view;
    }
}
