// Stand-in for the vendor's table-columns model: one row per Column of a table, columns 0-13 its attributes, column 14 the Column object.
package com.ralnoro.wadmin.model;

import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ColumnsTableModel2 extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    public static final int NAME = 0, DESCRIPTION = 1, LENGTH = 2, TYPE = 3, FORMAT = 4, INFORMAT = 5,
            NULLABLE = 6, DISCRETE = 7, SUMMARY_ROLE = 8, DBMS_NAME = 9, DBMS_TYPE = 10, DBMS_LENGTH = 11,
            EXTENDED_TYPE = 12, EXTENDED_LENGTH = 13, COLUMN_OBJECT = 14;

    protected static final String[] HEADERS = {"Name", "Description", "Length", "Type", "Format", "Informat",
        "Nullable", "Discrete", "Summary Role", "DBMS Name", "DBMS Type", "DBMS Length", "Extended Type",
        "Extended Length", "Column"};

    protected DataTable m_table;
    protected List m_columns = new ArrayList();

    public ColumnsTableModel2() {
    }

    /** Loads the rows from the table's Columns association. */
    public void setTable(DataTable table) {
        m_table = table;
        m_columns.clear();
        try {
            if (table != null) {
                m_columns.addAll(table.getColumns());
            }
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        fireTableDataChanged();
    }

    public DataTable getTable() {
        return m_table;
    }

    public boolean isLoaded() {
        return m_table != null;
    }

    public int getRowCount() {
        return m_columns.size();
    }

    public int getColumnCount() {
        return HEADERS.length;
    }

    public String getColumnName(int column) {
        return HEADERS[column];
    }

    public Column getColumn(int row) {
        return (Column) m_columns.get(row);
    }

    public Object getValueAt(int row, int column) {
        Column c = getColumn(row);
        try {
            switch (column) {
                case NAME:
                    String name = c.getSASColumnName();
                    return name == null || name.length() == 0 ? c.getName() : name;
                case DESCRIPTION:
                    return c.getDesc();
                case LENGTH:
                    return Integer.valueOf(c.getSASColumnLength());
                case TYPE:
                    return "C".equalsIgnoreCase(c.getSASColumnType()) ? "Character" : "Numeric";
                case FORMAT:
                    return c.getSASFormat();
                case INFORMAT:
                    return c.getSASInformat();
                case NULLABLE:
                    return Boolean.valueOf(c.getIsNullable() == 1);
                case DISCRETE:
                    return Boolean.valueOf(c.getIsDiscrete() == 1);
                case SUMMARY_ROLE:
                    return c.getSummaryRole();
                case DBMS_NAME:
                    return c.getColumnName();
                case DBMS_TYPE:
                    return Integer.valueOf(c.getColumnType());
                case DBMS_LENGTH:
                    return Integer.valueOf(c.getColumnLength());
                case EXTENDED_TYPE:
                    return c.getSASExtendedColumnType();
                case EXTENDED_LENGTH:
                    return Integer.valueOf(c.getSASExtendedLength());
                default:
                    return c;
            }
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
            return null;
        }
    }

    public Class getColumnClass(int column) {
        switch (column) {
            case LENGTH:
            case DBMS_TYPE:
            case DBMS_LENGTH:
            case EXTENDED_LENGTH:
                return Integer.class;
            case NULLABLE:
            case DISCRETE:
                return Boolean.class;
            case COLUMN_OBJECT:
                return Object.class;
            default:
                return String.class;
        }
    }

    public boolean isCellEditable(int row, int column) {
        return column <= DISCRETE;
    }

    public void setValueAt(Object value, int row, int column) {
        Column c = getColumn(row);
        try {
            switch (column) {
                case NAME:
                    c.setSASColumnName((String) value);
                    c.setName((String) value);
                    break;
                case DESCRIPTION:
                    c.setDesc((String) value);
                    break;
                case LENGTH:
                    c.setSASColumnLength(((Integer) value).intValue());
                    break;
                case TYPE:
                    c.setSASColumnType(String.valueOf(value).toUpperCase().startsWith("C") ? "C" : "N");
                    break;
                case FORMAT:
                    c.setSASFormat((String) value);
                    break;
                case INFORMAT:
                    c.setSASInformat((String) value);
                    break;
                case NULLABLE:
                    c.setIsNullable(Boolean.TRUE.equals(value) ? 1 : 0);
                    break;
                case DISCRETE:
                    c.setIsDiscrete(Boolean.TRUE.equals(value) ? 1 : 0);
                    break;
                default:
                    return;
            }
            fireTableRowsUpdated(row, row);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }

    /** Adds a new numeric column of length 8 to the table and a row for it. */
    public int addColumn(String name) throws RemoteException {
        String repos = m_table.getRepositoryID();
        Column c;
        try {
            c = (Column) Workspace.getMdFactory().createComplexMetadataObject(m_table.getObjectStore(), null,
                    name, "Column", repos, null);
            c.setSASColumnName(name);
            c.setSASColumnType("N");
            c.setSASColumnLength(8);
            c.setIsNullable(1);
            m_table.getColumns().add(c);
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        m_columns.add(c);
        fireTableRowsInserted(m_columns.size() - 1, m_columns.size() - 1);
        return m_columns.size() - 1;
    }

    /** Removes the column of the given row from the table. */
    public void removeColumn(int row) throws RemoteException {
        Column c = (Column) m_columns.remove(row);
        try {
            m_table.getColumns().remove(c);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        fireTableRowsDeleted(row, row);
    }
}
