// Stand-in for the vendor's SAS log viewer: a list component showing the lines of a LogListHolder.
package com.ralnoro.editor;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class LogListViewer extends JScrollPane {

    private static final long serialVersionUID = 1L;

    protected LogListHolder m_holder;
    protected CodeEditorDefaults m_defaults;
    protected JList m_list;
    protected LogModel m_model = new LogModel();

    /**
     * @param visibleRows the number of rows shown without scrolling
     * @param holder the lines
     * @param defaults font and colours
     */
    public LogListViewer(int visibleRows, LogListHolder holder, CodeEditorDefaults defaults) {
        m_holder = holder;
        m_list = new JList(m_model);
        m_list.setVisibleRowCount(visibleRows);
        m_list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean selected, boolean focus) {
                Component c = super.getListCellRendererComponent(list, value, index, selected, focus);
                if (!selected && m_defaults != null) {
                    c.setForeground(m_defaults.getColor(m_holder.getType(index)));
                }
                return c;
            }
        });
        setViewportView(m_list);
        setDefaults(defaults);
    }

    public void setDefaults(CodeEditorDefaults defaults) {
        m_defaults = defaults;
        if (defaults != null) {
            m_list.setFont(defaults.getFont());
        }
    }

    public LogListHolder getLogListHolder() {
        return m_holder;
    }

    /**
     * Appends one log line and shows it.
     */
    public void append(String line) {
        m_holder.add(line);
        m_model.changed();
    }

    /**
     * Returns the whole log as text, one line per row.
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m_holder.size(); i++) {
            sb.append(m_holder.getLine(i)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Releases the lines.
     */
    public void cleanup() {
        m_holder.clear();
        m_model.changed();
    }

    protected class LogModel extends AbstractListModel {
        private static final long serialVersionUID = 1L;

        public int getSize() {
            return m_holder.size();
        }

        public Object getElementAt(int index) {
            return m_holder.getLine(index);
        }

        void changed() {
            fireContentsChanged(this, 0, Math.max(0, m_holder.size() - 1));
        }
    }
}
