// Stand-in for the vendor's table model base: rows of values under WsAbstractTableColumn
// definitions, with row insert, delete and clear.
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class WsAbstractTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    /** the visible columns first, then the hidden ones */
    protected WsAbstractTableColumn[] m_aColumns = new WsAbstractTableColumn[0];
    /** one List of values per row */
    protected List m_rows = new ArrayList();
    /** the same list as m_rows (the name the vendor's subclasses use) */
    protected List m_lData = m_rows;
    /** the number of row objects the model was filled from */
    protected int m_nRowInstances;
    /** view row to model row after sorting; null when unsorted */
    protected int[] m_aRowMappings;
    private boolean m_bStorePopulated;

    public int getColumnCount()
    {
        return m_aColumns.length - getHiddenColumnCount();
    }

    public int getHiddenColumnCount()
    {
        return 0;
    }

    public WsAbstractTableColumn getColumn( int index )
    {
        return m_aColumns[index];
    }

    public String getColumnName( int column )
    {
        return m_aColumns[column].getName();
    }

    public Class getColumnClass( int column )
    {
        return m_aColumns[column].getColumnClass();
    }

    public boolean isCellEditable( int row, int column )
    {
        return m_aColumns[column].isEditable();
    }

    public int getRowCount()
    {
        return m_rows.size();
    }

    public Object getValueAt( int row, int column )
    {
        List values = (List) m_rows.get( row );
        return column < values.size() ? values.get( column ) : null;
    }

    public void setValueAt( Object value, int row, int column )
    {
        List values = (List) m_rows.get( row );
        while ( values.size() <= column )
        {
            values.add( null );
        }
        values.set( column, value );
        fireTableCellUpdated( row, column );
    }

    public void addRow( List values )
    {
        insertRow( m_rows.size(), values );
    }

    /**
     * @param row the index the new row takes
     * @param values its values, or null for each column's default
     */
    public void insertRow( int row, List values )
    {
        if ( values == null )
        {
            values = new ArrayList();
            for ( int i = 0; i < m_aColumns.length; i++ )
            {
                values.add( m_aColumns[i].createDefaultValue() );
            }
        }
        m_rows.add( row, new ArrayList( values ) );
        fireTableRowsInserted( row, row );
    }

    public void deleteRow( int row )
    {
        m_rows.remove( row );
        fireTableRowsDeleted( row, row );
    }

    public void clear()
    {
        m_rows.clear();
        fireTableDataChanged();
    }

    public boolean isStorePopulated()
    {
        return m_bStorePopulated;
    }

    public void setStorePopulated( boolean populated )
    {
        m_bStorePopulated = populated;
    }

    /** Reads the model's objects into its store; subclasses that hold metadata override it. */
    public void populateStore() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
        setStorePopulated( true );
    }

    /** Moves the store's objects into the rows; subclasses that hold metadata override it. */
    public void moveDataToModel() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
    }

    /** Tells the listeners that the rows were refilled. */
    public void fireTableModelPopulated()
    {
        fireTableDataChanged();
    }

    /** @return the tool tip of a cell; none by default */
    public String getToolTipAt( int row, int column )
    {
        return null;
    }

    /** Moves the rows back into the objects they stand for; subclasses that hold metadata override it. */
    public void moveDataToStore() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
    }

    /** the hidden columns (the vendor's field; 020 schmgr counts them) */
    protected WsAbstractTableColumn[] m_aHiddenColumns;
}
