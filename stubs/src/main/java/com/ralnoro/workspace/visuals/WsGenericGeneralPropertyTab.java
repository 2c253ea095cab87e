// Stand-in for the vendor's Advanced tab: every attribute of a metadata object, read through its typed getters, as a name/value table.
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class WsGenericGeneralPropertyTab extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected Root m_object;
    protected DefaultTableModel m_model = new DefaultTableModel(new Object[] {"Attribute", "Value"}, 0) {
        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public WsGenericGeneralPropertyTab(Root object) {
        m_object = object;
        setName("Advanced");
        setLayout(new BorderLayout());
        add(new JScrollPane(new JTable(m_model)), BorderLayout.CENTER);
        load();
    }

    /** Reads each attribute getter (no arguments, a String, int or boolean result) of the object's interfaces. */
    protected void load() {
        Map values = new TreeMap();
        Class[] interfaces = m_object.getClass().getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Method[] methods = interfaces[i].getMethods();
            for (int j = 0; j < methods.length; j++) {
                Method m = methods[j];
                Class type = m.getReturnType();
                if (!m.getName().startsWith("get") || m.getParameterTypes().length != 0
                        || !(type == String.class || type == int.class || type == boolean.class)) {
                    continue;
                }
                try {
                    Object value = m.invoke(m_object);
                    values.put(m.getName().substring(3), value == null ? "" : String.valueOf(value));
                } catch (Exception e) {
                    // an attribute this object's type does not have
                }
            }
        }
        m_model.setRowCount(0);
        for (java.util.Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            m_model.addRow(new Object[] {e.getKey(), e.getValue()});
        }
    }

    public int getAttributeCount() {
        return m_model.getRowCount();
    }

    public Object getAttributeValue(String name) {
        for (int i = 0; i < m_model.getRowCount(); i++) {
            if (name.equals(m_model.getValueAt(i, 0))) {
                return m_model.getValueAt(i, 1);
            }
        }
        return null;
    }
}
