// Stand-in for the vendor's report model: the visual elements of a section.
package com.ralnoro.report.models;

import java.util.ArrayList;
import java.util.List;

public class Body {

    private final List m_elements = new ArrayList();

    public List getVisualElements() {
        return m_elements;
    }
}
