// Stand-in for the vendor's Columns property tab: holds a TableColumnsPanel2 for a table and checks the column names.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.wadmin.model.ColumnsTableModel2;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

public class TableColumnsPropertyTab2 extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected DataTable m_table;
    protected TableColumnsPanel2 m_pnlTable;

    /**
     * Builds the tab with a TableColumnsPanel2; a subclass may put its own panel into m_pnlTable
     * and call initialize() and layoutWidgets() again.
     */
    public TableColumnsPropertyTab2(DataTable table) {
        m_table = table;
        setName("Columns");
        initialize();
        layoutWidgets();
    }

    protected void initialize() {
        if (m_pnlTable == null) {
            m_pnlTable = new TableColumnsPanel2(m_table);
        }
    }

    protected void layoutWidgets() {
        removeAll();
        setLayout(new BorderLayout());
        add(m_pnlTable, BorderLayout.CENTER);
    }

    public TableColumnsPanel2 getTablePanel() {
        return m_pnlTable;
    }

    /** Column names must be present and unique (ignoring case). */
    public boolean validateData() {
        m_pnlTable.m_tblColumns.stopCellEditing();
        ColumnsTableModel2 model = m_pnlTable.m_mdlColumns;
        Set names = new HashSet();
        for (int i = 0; i < model.getRowCount(); i++) {
            String name = (String) model.getValueAt(i, ColumnsTableModel2.NAME);
            if (name == null || name.trim().length() == 0 || !names.add(name.trim().toUpperCase())) {
                MessageUtil.displayMessage("Column names must be given and unique: " + name, getName(),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /** The panel edits the columns in place; an open cell edit is committed. */
    public void moveDataToStore() {
        m_pnlTable.m_tblColumns.stopCellEditing();
    }
}
