// Stand-in for the vendor's report model: a stored process shown in a report section.
package com.ralnoro.report.models;

public class SASProcessContainer {

    private final String m_name;
    private final String m_label;
    private final String m_sourceFile;

    public SASProcessContainer(String name, String label, String sourceFile) {
        m_name = name;
        m_label = label;
        m_sourceFile = sourceFile;
    }

    public String getName() {
        return m_name;
    }

    public String getLabel() {
        return m_label;
    }

    /** The stored process's location, e.g. "SBIP://METASERVER/Shared Data/Top10(StoredProcess)". */
    public String getSourceFile() {
        return m_sourceFile;
    }
}
