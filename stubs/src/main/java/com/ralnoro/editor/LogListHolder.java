// Stand-in for the vendor's SAS log line holder: keeps the log lines and the line type of each.
package com.ralnoro.editor;

import java.util.ArrayList;
import java.util.List;

public class LogListHolder {

    /** Line types of a SAS log. */
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int NOTE = 3;
    public static final int SOURCE = 4;
    public static final int NORMAL = 5;

    protected List m_lines = new ArrayList();
    protected List m_types = new ArrayList();

    public LogListHolder(String[] lines, Integer[] types) {
        for (int i = 0; i < lines.length; i++) {
            add(lines[i], types[i].intValue());
        }
    }

    /**
     * Adds a line; its type follows the SAS log prefix (ERROR:, WARNING:, NOTE:) when it has one.
     */
    public void add(String line) {
        int type = NORMAL;
        if (line.startsWith("ERROR")) {
            type = ERROR;
        } else if (line.startsWith("WARNING")) {
            type = WARNING;
        } else if (line.startsWith("NOTE")) {
            type = NOTE;
        }
        add(line, type);
    }

    public void add(String line, int type) {
        m_lines.add(line);
        m_types.add(Integer.valueOf(type));
    }

    public int size() {
        return m_lines.size();
    }

    public String getLine(int index) {
        return (String) m_lines.get(index);
    }

    public int getType(int index) {
        return ((Integer) m_types.get(index)).intValue();
    }

    public void clear() {
        m_lines.clear();
        m_types.clear();
    }
}
