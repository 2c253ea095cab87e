// Stand-in for the vendor's Indexes tab: the indexes of a table (name, columns, unique), with New and Delete.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.Index;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.wadmin.model.ColumnsTableModel2;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class WATableIndexPropertyTab extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected DataTable m_table;
    protected ColumnsTableModel2 m_columns;
    protected DefaultTableModel m_model = new DefaultTableModel(new Object[] {"Index", "Columns", "Unique"}, 0) {
        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    protected JTable m_indexTable = new JTable(m_model);

    /**
     * @param table the table whose indexes are shown
     * @param columns the table's columns (loaded here when still empty)
     */
    public WATableIndexPropertyTab(DataTable table, ColumnsTableModel2 columns) {
        m_table = table;
        m_columns = columns;
        if (!columns.isLoaded()) {
            columns.setTable(table);
        }
        setName("Indexes");
        setLayout(new BorderLayout());
        add(new JScrollPane(m_indexTable), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton newButton = new JButton("New...");
        JButton deleteButton = new JButton("Delete");
        buttons.add(newButton);
        buttons.add(deleteButton);
        add(buttons, BorderLayout.SOUTH);
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newIndex();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteIndex(m_indexTable.getSelectedRow());
            }
        });
        load();
    }

    protected void load() {
        m_model.setRowCount(0);
        try {
            List indexes = m_table.getIndexes();
            for (int i = 0; i < indexes.size(); i++) {
                Index index = (Index) indexes.get(i);
                m_model.addRow(new Object[] {index.getIndexName(), columnNames(index.getColumns()),
                    Boolean.valueOf(index.getIsUnique() == 1)});
            }
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
    }

    static String columnNames(List columns) throws RemoteException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(((Column) columns.get(i)).getSASColumnName());
        }
        return sb.toString();
    }

    /** Asks for a name, the columns and uniqueness, and adds the index to the table. */
    public void newIndex() {
        Object[] names = new Object[m_columns.getRowCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = m_columns.getValueAt(i, ColumnsTableModel2.NAME);
        }
        JTextField name = new JTextField();
        JList list = new JList(names);
        JCheckBox unique = new JCheckBox("Unique values");
        Object[] message = {"Index name:", name, "Columns:", new JScrollPane(list), unique};
        if (JOptionPane.showConfirmDialog(this, message, "New Index", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || name.getText().trim().length() == 0 || list.getSelectedIndices().length == 0) {
            return;
        }
        addIndex(name.getText().trim(), list.getSelectedIndices(), unique.isSelected());
    }

    /**
     * Adds an index over the given rows of the column model.
     */
    public void addIndex(String name, int[] columnRows, boolean unique) {
        try {
            Index index = (Index) Workspace.getMdFactory().createComplexMetadataObject(m_table.getObjectStore(),
                    null, name, "Index", m_table.getRepositoryID(), null);
            index.setIndexName(name);
            index.setIsUnique(unique ? 1 : 0);
            for (int i = 0; i < columnRows.length; i++) {
                index.getColumns().add(m_columns.getColumn(columnRows[i]));
            }
            m_table.getIndexes().add(index);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        load();
    }

    public void deleteIndex(int row) {
        if (row < 0) {
            return;
        }
        try {
            m_table.getIndexes().remove(row);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        load();
    }

    public int getIndexCount() {
        return m_model.getRowCount();
    }
}
