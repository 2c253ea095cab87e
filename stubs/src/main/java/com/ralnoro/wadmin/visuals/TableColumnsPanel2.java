// Stand-in for the vendor's table-columns panel: an editable WsTable of a table's columns with New, Import, Delete, Notes and Extended Attributes actions.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.wadmin.model.ColumnsTableModel2;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class TableColumnsPanel2 extends JPanel {

    private static final long serialVersionUID = 1L;

    protected DataTable m_table;
    protected WsTable m_tblColumns;
    protected ColumnsTableModel2 m_mdlColumns;
    protected Action m_actNew;
    protected Action m_actImport;
    protected Action m_actDelete;
    protected Action m_actNotes;
    protected Action m_actExtAttrs;

    public TableColumnsPanel2(DataTable table) {
        m_table = table;
        initialize();
    }

    /** Builds the model, the table, the actions and the default popup menu. */
    protected void initialize() {
        m_mdlColumns = new ColumnsTableModel2();
        m_mdlColumns.setTable(m_table);
        m_tblColumns = new WsTable(m_mdlColumns);
        // The Column object (model column 14) is not shown.
        m_tblColumns.removeColumn(m_tblColumns.getColumnModel().getColumn(ColumnsTableModel2.COLUMN_OBJECT));
        m_actNew = new AbstractAction("New Column") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                newColumn();
            }
        };
        m_actImport = new AbstractAction("Import Columns...") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                importColumns();
            }
        };
        m_actDelete = new AbstractAction("Delete Column") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                deleteColumns();
            }
        };
        m_actNotes = new AbstractAction("Notes...") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                showColumnTab(new JOMANotesTab(selectedColumn()), "Notes");
            }
        };
        m_actExtAttrs = new AbstractAction("Extended Attributes...") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                showColumnTab(new WAExtAttrPropertyTab(selectedColumn()), "Extended Attributes");
            }
        };
        m_tblColumns.setTablePopupMenuRequestListener(new WsPopupMenuRequestListener() {
            public void popupMenuRequested(MouseEvent e) {
                JPopupMenu menu = new JPopupMenu();
                menu.add(m_actNew);
                menu.add(m_actImport);
                menu.add(m_actDelete);
                menu.addSeparator();
                menu.add(m_actNotes);
                menu.add(m_actExtAttrs);
                menu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        });
        removeAll();
        setLayout(new BorderLayout());
        add(new JScrollPane(m_tblColumns), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JButton(m_actNew));
        buttons.add(new JButton(m_actDelete));
        add(buttons, BorderLayout.SOUTH);
    }

    public void setEditable(boolean editable) {
        m_tblColumns.setEditable(editable);
        m_actNew.setEnabled(editable);
        m_actImport.setEnabled(editable);
        m_actDelete.setEnabled(editable);
    }

    protected Column selectedColumn() {
        int row = m_tblColumns.getSelectedRow();
        if (row < 0) {
            return null;
        }
        return m_mdlColumns.getColumn(m_tblColumns.convertRowIndexToModel(row));
    }

    /** Adds a column with the first free name ColumnN. */
    public void newColumn() {
        m_tblColumns.stopCellEditing();
        int n = m_mdlColumns.getRowCount() + 1;
        while (hasColumn("Column" + n)) {
            n++;
        }
        try {
            m_mdlColumns.addColumn("Column" + n);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }

    protected boolean hasColumn(String name) {
        for (int i = 0; i < m_mdlColumns.getRowCount(); i++) {
            if (name.equalsIgnoreCase((String) m_mdlColumns.getValueAt(i, ColumnsTableModel2.NAME))) {
                return true;
            }
        }
        return false;
    }

    public void deleteColumns() {
        m_tblColumns.stopCellEditing();
        int[] rows = m_tblColumns.getSelectedRows();
        List model = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            model.add(Integer.valueOf(m_tblColumns.convertRowIndexToModel(rows[i])));
        }
        java.util.Collections.sort(model, java.util.Collections.reverseOrder());
        try {
            for (int i = 0; i < model.size(); i++) {
                m_mdlColumns.removeColumn(((Integer) model.get(i)).intValue());
            }
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }

    /** Copies the column definitions of another table of the same library that this table lacks. */
    public void importColumns() {
        try {
            if (!(m_table instanceof PhysicalTable)) {
                return;
            }
            RelationalSchema pkg = ((PhysicalTable) m_table).getTablePackage();
            if (pkg == null) {
                return;
            }
            List tables = new ArrayList(pkg.getTables());
            List names = new ArrayList();
            for (int i = tables.size() - 1; i >= 0; i--) {
                DataTable t = (DataTable) tables.get(i);
                if (t.getId().equals(m_table.getId())) {
                    tables.remove(i);
                }
            }
            for (int i = 0; i < tables.size(); i++) {
                names.add(((DataTable) tables.get(i)).getName());
            }
            if (names.isEmpty()) {
                return;
            }
            Object choice = JOptionPane.showInputDialog(this, "Import the columns of:", "Import Columns",
                    JOptionPane.QUESTION_MESSAGE, null, names.toArray(), names.get(0));
            if (choice == null) {
                return;
            }
            DataTable source = (DataTable) tables.get(names.indexOf(choice));
            List columns = source.getColumns();
            for (int i = 0; i < columns.size(); i++) {
                Column from = (Column) columns.get(i);
                String name = from.getSASColumnName();
                if (name == null || hasColumn(name)) {
                    continue;
                }
                int row = m_mdlColumns.addColumn(name);
                Column to = m_mdlColumns.getColumn(row);
                to.setDesc(from.getDesc());
                to.setSASColumnType(from.getSASColumnType());
                to.setSASColumnLength(from.getSASColumnLength());
                to.setSASFormat(from.getSASFormat());
                to.setSASInformat(from.getSASInformat());
            }
            m_mdlColumns.fireTableDataChanged();
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
    }

    protected void showColumnTab(WAPropertyTab tab, String title) {
        Column c = selectedColumn();
        if (c == null) {
            return;
        }
        WAPropertyDialog dialog = new WAPropertyDialog(Workspace.getWorkspace(), title, true);
        dialog.setEditable(true);
        dialog.addTab(tab.getName() == null ? title : tab.getName(), tab);
        dialog.show();
    }
}
