// Stand-in for the vendor's Keys tab: the unique and foreign keys of a table with their columns; keys can be deleted.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.ForeignKey;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.UniqueKey;
import com.ralnoro.wadmin.model.ColumnsTableModel2;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableKeysPropertyTab extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected DataTable m_table;
    protected ColumnsTableModel2 m_columns;
    /** the key objects, in the order of the rows */
    protected List m_keys = new ArrayList();
    protected DefaultTableModel m_model = new DefaultTableModel(new Object[] {"Key", "Kind", "Columns"}, 0) {
        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    protected JTable m_keyTable = new JTable(m_model);

    public TableKeysPropertyTab(DataTable table, ColumnsTableModel2 columns) {
        m_table = table;
        m_columns = columns;
        if (!columns.isLoaded()) {
            columns.setTable(table);
        }
        setName("Keys");
        setLayout(new BorderLayout());
        add(new JScrollPane(m_keyTable), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton deleteButton = new JButton("Delete");
        buttons.add(deleteButton);
        add(buttons, BorderLayout.SOUTH);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteKey(m_keyTable.getSelectedRow());
            }
        });
        load();
    }

    protected void load() {
        m_model.setRowCount(0);
        m_keys.clear();
        try {
            List unique = m_table.getUniqueKeys();
            for (int i = 0; i < unique.size(); i++) {
                UniqueKey key = (UniqueKey) unique.get(i);
                m_keys.add(key);
                m_model.addRow(new Object[] {key.getName(), key.getIsPrimary() == 1 ? "Primary" : "Unique",
                    WATableIndexPropertyTab.columnNames(key.getKeyedColumns())});
            }
            List foreign = m_table.getForeignKeys();
            for (int i = 0; i < foreign.size(); i++) {
                ForeignKey key = (ForeignKey) foreign.get(i);
                m_keys.add(key);
                m_model.addRow(new Object[] {key.getName(), "Foreign", ""});
            }
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
    }

    public void deleteKey(int row) {
        if (row < 0) {
            return;
        }
        try {
            Object key = m_keys.get(row);
            if (key instanceof UniqueKey) {
                m_table.getUniqueKeys().remove(key);
            } else {
                m_table.getForeignKeys().remove(key);
            }
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        load();
    }

    public int getKeyCount() {
        return m_model.getRowCount();
    }
}
