// Stand-in for the vendor's report model: the view of a report, its sections.
package com.ralnoro.report.models;

import java.util.ArrayList;
import java.util.List;

public class View {

    private final List m_sections = new ArrayList();

    public List getSections() {
        return m_sections;
    }
}
