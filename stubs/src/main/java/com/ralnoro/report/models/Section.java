// Stand-in for the vendor's report model: a section of a report's view, with its data (the queries of an
// information map, or null), its body and the tables and cubes it reads directly.
package com.ralnoro.report.models;

import java.util.ArrayList;
import java.util.List;

public class Section {

    private final String m_name;
    private final String m_label;
    private Object m_data;
    private final Body m_body = new Body();
    private final List m_tableIds = new ArrayList();
    private final List m_cubeIds = new ArrayList();
    private final List m_storedProcesses = new ArrayList();

    public Section(String name, String label) {
        m_name = name;
        m_label = label;
    }

    public String getName() {
        return m_name;
    }

    public String getLabel() {
        return m_label;
    }

    /** The section's data: an IQData, or null when the section shows no information map data. */
    public Object getData() {
        return m_data;
    }

    public void setData(Object data) {
        m_data = data;
    }

    public Body getBody() {
        return m_body;
    }

    /** Full ids of the tables the section reads directly. */
    public List getTableIds() {
        return m_tableIds;
    }

    /** Full ids of the cubes the section reads directly. */
    public List getCubeIds() {
        return m_cubeIds;
    }

    /** The stored processes (SASProcessContainer) the section runs. */
    public List getStoredProcesses() {
        return m_storedProcesses;
    }
}
